package net.garrator.vpuzzle2d;

import android.view.View;

final class ShuffleClickListener implements View.OnClickListener
{
   final VPpuzzle puzzle;

   ShuffleClickListener ( VPpuzzle thePuzzle )
   {
      puzzle = thePuzzle;
   }

   @Override
   public final void onClick ( View v )
   {
      // Calls toggleColor on every board in order; with no boards it does nothing.
      for ( int i=0; i<puzzle.pieces.size(); i++ )
      {
         PuzzleBoard aBoard = (PuzzleBoard) puzzle.pieces.get( i );
         aBoard.toggleColor( );
      }
   }

}
