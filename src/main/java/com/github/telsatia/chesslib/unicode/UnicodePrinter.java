package com.github.telsatia.chesslib.unicode;

import com.github.telsatia.chesslib.Board;
import com.github.telsatia.chesslib.Piece;

import java.io.PrintStream;

/**
 * Utility class for printing chess board to a print stream (std out by default) using FAN chess symbols.
 */
public class UnicodePrinter {
    private final PrintStream printStream;

    public UnicodePrinter(PrintStream printStream) {
        this.printStream = printStream;
    }

    public UnicodePrinter() {
        this(System.out);
    }

    public void print(Board board) {
        int count = 0;
        // Squares come in array order, so each run of 8 fills one printed row; empty squares print
        // as a space to keep columns aligned.
        for (Piece p : board.boardToArray()) {
            if (p == Piece.NONE) {
                printStream.print(' ');
            } else {
                printStream.print(p.getFanSymbol());
            }
            // Pre-increment makes the break fall after the 8th, 16th, ... square, never before the
            // first.
            if (++count % 8 == 0) {
                printStream.println();
            }
        }
    }
}
