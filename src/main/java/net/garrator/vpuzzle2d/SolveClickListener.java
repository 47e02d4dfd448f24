package net.garrator.vpuzzle2d;

import android.view.View;

final class SolveClickListener implements View.OnClickListener
{
   final VPpuzzle puzzle;

   SolveClickListener ( VPpuzzle thePuzzle )
   {
      puzzle = thePuzzle;
   }

   @Override
   public final void onClick ( View v )
   {
      // Calls toggleMotion on every board in order; with no boards it does nothing.
      for ( int i=0; i<puzzle.pieces.size(); i++ )
      {
         PuzzleBoard aBoard = (PuzzleBoard) puzzle.pieces.get( i );
         aBoard.toggleMotion( );
      }
   }

}
