/*
 * Stores a piece's index and the size of its grid; subclasses derive vertex coordinates for a
 * given viewing width and height, texture coordinates and short indices. Only getIndex is final.
 */
package net.garrator.vpuzzle2d;

/**
 * Base of the piece meshes: the piece's index in a columns by rows grid, and the geometry each
 * piece gives for the board's buffers.
 */
public abstract class MeshBase {

   // data values

   protected int pieceIndex;
   protected int columns;
   protected int rows;

   // constructor

   public MeshBase ( int pieceIndex, int columns, int rows )
   {
      this.pieceIndex = pieceIndex;
      this.columns = columns;
      this.rows = rows;
   }

   public final int getIndex ( )
   {
      return pieceIndex;
   }

   public abstract float[] getVertexCoords ( float viewingWidth, float viewingHeight );

   public abstract float[] getTexCoords ( );

   public abstract short[] getIndices ( );

}
