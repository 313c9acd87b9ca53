/*
 * Replacement for chesslib's Board (the chesslib artifact is not served), with the members this
 * project calls. The rules (legal moves in SAN or UCI, FEN) are io.github.wolfraam:chessgame's.
 */
package com.github.telsatia.chesslib;

import io.github.wolfraam.chessgame.ChessGame;
import io.github.wolfraam.chessgame.board.Square;
import io.github.wolfraam.chessgame.notation.NotationType;

public class Board {
    private ChessGame game = new ChessGame();

    /** Sets up the position a FEN describes. */
    public void loadFromFen(String fen) {
        game = new ChessGame(fen);
    }

    public String getFen() {
        return game.getFen();
    }

    /**
     * Plays a move given in SAN ("Nf3", "exd8=Q+") or UCI ("g1f3", "e7d8q"). Returns false, leaving the
     * position as it was, when the move is not legal here.
     */
    public boolean doMove(String move) {
        String clean = move.trim();
        for (NotationType type : new NotationType[] {NotationType.SAN, NotationType.UCI}) {
            try {
                game.playMove(type, clean);
                return true;
            } catch (RuntimeException ignored) {
                // Not this notation, or not legal: the next one is tried.
            }
        }
        return false;
    }

    /** The SAN of a legal move given in UCI ("e7e8q"), without playing it; null when it is not legal here. */
    public String toSan(String uci) {
        try {
            return game.getNotation(NotationType.SAN, game.getMove(NotationType.UCI, uci));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The 64 squares from a1, b1 … h1 up to h8; an empty square is NONE. */
    public Piece[] boardToArray() {
        Piece[] pieces = new Piece[64];
        for (int rank = 0; rank < 8; rank++) {
            for (int file = 0; file < 8; file++) {
                io.github.wolfraam.chessgame.board.Piece piece = game.getPiece(Square.fromCoordinates(file, rank));
                pieces[rank * 8 + file] = piece == null ? Piece.NONE : Piece.valueOf(piece.name());
            }
        }
        return pieces;
    }
}
