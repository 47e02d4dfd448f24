/*
 * Keeps the VPpuzzle it is built with and, on any click, toggles the motion of each of its boards;
 * the clicked view itself is ignored.
 */
package net.garrator.vpuzzle2d;

import android.view.View;

final class MotionClickListener implements View.OnClickListener
{
   final VPpuzzle puzzle;

   MotionClickListener ( VPpuzzle thePuzzle )
   {
      puzzle = thePuzzle;
   }

   @Override
   public final void onClick ( View v )
   {
      // Calls toggleMotion on every board in order; with no boards it does nothing.
      for ( int i=0; i<puzzle.boards.size(); i++ )
      {
         PuzzleBoard aBoard = (PuzzleBoard) puzzle.boards.get( i );
         aBoard.toggleMotion( );
      }
   }

}
