/*
 * Two public fields set by the constructor; comment is an untyped Object, so receivers cast it
 * themselves.
 */
package com.galvivo.event;

// Opens (show) or closes the comment drawer of the player detail page; comment is the item shown.
public class CommentDetailEvent {
    public boolean show;
    public Object comment;

    public CommentDetailEvent(boolean show, Object comment) {
        this.show = show;
        this.comment = comment;
    }
}
