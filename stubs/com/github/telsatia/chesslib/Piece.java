/*
 * Replacement for chesslib's Piece (the chesslib artifact is not served): the twelve pieces and NONE,
 * with the members this project calls. Written from its callers.
 */
package com.github.telsatia.chesslib;

public enum Piece {
    WHITE_PAWN("♙"), WHITE_KNIGHT("♘"), WHITE_BISHOP("♗"), WHITE_ROOK("♖"), WHITE_QUEEN("♕"), WHITE_KING("♔"),
    BLACK_PAWN("♟"), BLACK_KNIGHT("♞"), BLACK_BISHOP("♝"), BLACK_ROOK("♜"), BLACK_QUEEN("♛"), BLACK_KING("♚"),
    NONE("");

    /**
     * Only the symbol is kept; chesslib's Piece also gives each piece's type and side.
     */
    private final String fanSymbol;

    Piece(String fanSymbol) {
        this.fanSymbol = fanSymbol;
    }

    /** The figurine (FAN) symbol, empty for NONE. */
    public String getFanSymbol() {
        return fanSymbol;
    }
}
