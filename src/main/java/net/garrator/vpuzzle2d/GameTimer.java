/*
 * Counts puzzle time: started on construction, it ticks once a second and, unless the puzzle is
 * paused, adds a second, shows the time on the timer button and, once every board is solved,
 * reveals the success button and calls onPuzzleSolved.
 */
package net.garrator.vpuzzle2d;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

final class GameTimer extends CountDownTimer {

   final VPpuzzle puzzle;

   public GameTimer ( VPpuzzle thePuzzle )
   {
      // A Long.MAX_VALUE duration keeps the countdown from finishing in practice, so onFinish
      // stays empty.
      super( Long.MAX_VALUE, 1000 );

      puzzle = thePuzzle;

      start( );
   }

   @Override
   public final void onFinish ( )
   {
   }

   @Override
   public final void onTick ( long millisUntilFinished )
   {
      if ( puzzle.paused == false )
         try
         {
            puzzle.elapsedTime ++;

            // 3725 seconds gives 01:02:05; hours do not wrap.
            int seconds = (int) ( puzzle.elapsedTime % 60 ),
                minutes = (int) ( puzzle.elapsedTime / 60 % 60 ),
                hours   = (int) ( puzzle.elapsedTime / 3600 );
            String sTimer =
               String.format( "%02d", hours ) + ":" +
               String.format( "%02d", minutes ) + ":" +
               String.format( "%02d", seconds );
            puzzle.timerButton.setText( sTimer );

            boolean isSolved = true;
            int c = 0;

            // Stops at the first unsolved board; with no boards isSolved stays true.
            while ( isSolved && c<puzzle.boards.size( ) )
            {
               PuzzleBoard aBoard = (PuzzleBoard) puzzle.boards.get( c++ );
               isSolved = aBoard.isSolved( );
            }

            if ( isSolved )
            {
               puzzle.successButton.setVisibility( View.VISIBLE );
               puzzle.onPuzzleSolved( );
            }
         }
         catch ( Exception e )
         {
            Log.e( puzzle.logTag, "TimerHandler onTick exception: " + e.getMessage( ), e );
         }
   }

}
