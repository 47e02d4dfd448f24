/*
 * Builds the geometry for one rectangular cell of a puzzle grid, with column and row taken from
 * pieceIndex in row-major order. Texture coordinates and draw indices are built in the
 * constructor, while vertex coordinates are built on demand and cached per view size. Each getter
 * rebuilds its array if an earlier build failed and left it null.
 */
package net.garrator.vpuzzle2d;

import android.util.Log;

public class PieceMesh extends MeshBase {

   // constants
   private static final String TAG = PieceMesh.class.getName();

   // data values

   private float viewWidth, viewHeight;
   private float[] vertexCoords, texCoords;
   private short []indices;

   // constructor

   public PieceMesh ( int pieceIndex, int columns, int rows )
   {
      super( pieceIndex, columns, rows );

      buildTexCoords( );
      buildIndices( );
   }

   // CREATE TEXTURE COORDINATES

   private void buildTexCoords ( )
   {
      try
      {
         // The four u,v pairs go top-left, top-right, bottom-left, bottom-right, and v starts at 1
         // for row 0; with 4 columns, 3 rows and pieceIndex 5 (column 1, row 1), u runs 0.25 to
         // 0.5 and v about 0.667 down to 0.333.
         texCoords = new float[ 8 ];

         float uStride = 1.0f / columns,
               vStride = 1.0f / rows;
         int col = pieceIndex % columns,
             row = pieceIndex / columns;

         float uLeft = col * uStride,
               vTop = 1 - row * vStride;

         texCoords[ 0 ] = uLeft;
         texCoords[ 1 ] = vTop;
         texCoords[ 2 ] = uLeft + uStride;
         texCoords[ 3 ] = vTop;
         texCoords[ 4 ] = uLeft;
         texCoords[ 5 ] = vTop - vStride;
         texCoords[ 6 ] = uLeft + uStride;
         texCoords[ 7 ] = vTop - vStride;
      }
      catch ( Exception e )
      {
         Log.e( TAG, "texCoordsConfig exception: " + e.getMessage( ), e );
         texCoords = null;
      }
   }

   // CREATE DRAW INDICES

   private void buildIndices ( )
   {
      try
      {
         indices = new short[6];

         // Each piece owns four consecutive vertices starting at pieceIndex*4 in a combined array,
         // drawn as triangles 0,2,1 and 1,2,3; the short cast wraps once that start passes 32767.
         short zBase = (short) ( pieceIndex * 4 );

         indices[ 0 ] = (short) ( zBase + 0 );
         indices[ 1 ] = (short) ( zBase + 2 );
         indices[ 2 ] = (short) ( zBase + 1 );
         indices[ 3 ] = (short) ( zBase + 1 );
         indices[ 4 ] = (short) ( zBase + 2 );
         indices[ 5 ] = (short) ( zBase + 3 );
      }
      catch ( Exception e )
      {
         Log.e( TAG, "drawIndicesConfig exception: " + e.getMessage( ), e );
         indices = null;
      }
   }

   // CREATE VERTEX COORDINATES OF EACH PIECE

   @Override
   public final float[] getVertexCoords ( float viewingWidth, float viewingHeight )
   {
      // Rebuilds only when nothing is cached or the viewing size differs from the last one used.
      if ( vertexCoords == null || viewWidth != viewingWidth || viewHeight != viewingHeight )
      {
         viewWidth = viewingWidth;
         viewHeight = viewingHeight;

         try
         {
            vertexCoords = new float[ 12 ];

            float xIncrement = 2.0f * viewWidth / columns,
                  yIncrement = 2.0f * viewHeight / rows;

            // Padding is 1% of each dimension; with fewer columns than rows the vertical padding
            // is scaled by columns/rows, otherwise the horizontal padding is.
            float xPadding = (float) ( viewWidth * .01 ),
                  yPadding = (float) ( viewHeight * .01 );

            if ( columns < rows )
               yPadding *= (float) columns / rows;
            else
               xPadding *= (float) columns / rows;
            int col = pieceIndex % columns,
                row = pieceIndex / columns;

            // The grid spans -viewWidth to +viewWidth and -viewHeight to +viewHeight, and padding
            // is added only on the side toward column 0 or row 0, never for the first column or
            // row. For a 1 by 1.5 view, 4 columns, 3 rows and pieceIndex 5, xLeft and yTop are
            // -0.5, x runs from about -0.487 to 0 and y from -0.485 to 0.5.
            float xLeft = -viewWidth + col * xIncrement;
            float yTop  = -viewHeight + row * yIncrement;

            // TOP LEFT
            vertexCoords[ 0 ] = col == 0 ? xLeft : xLeft + xPadding;
            vertexCoords[ 1 ] = row == 0 ? yTop : yTop + yPadding;
            vertexCoords[ 2 ] = 1;
            // TOP RIGHT
            vertexCoords[ 3 ] = xLeft + xIncrement;
            vertexCoords[ 4 ] = row == 0 ? yTop : yTop + yPadding;
            vertexCoords[ 5 ] = 1;
            // BOTTOM LEFT
            vertexCoords[ 6 ] = col == 0 ? xLeft : xLeft + xPadding;
            vertexCoords[ 7 ] = yTop + yIncrement;
            vertexCoords[ 8 ] = 1;
            // BOTTOM RIGHT
            vertexCoords[ 9 ] = xLeft + xIncrement;
            vertexCoords[ 10 ] = yTop + yIncrement;
            vertexCoords[ 11 ] = 1;
         }
         catch ( Exception e )
         {
            Log.e( TAG, "vertexCoordsConfig exception: " + e.getMessage( ), e );
            vertexCoords = null;
         }
      }

      return vertexCoords;
   }

   @Override
   public final float[] getTexCoords ( )
   {
      if ( texCoords == null )
         buildTexCoords( );

      return texCoords;
   }

   @Override
   public final short[] getIndices ( )
   {
      if ( indices == null )
         buildIndices( );

      return indices;
   }

}
