/*
 * Mutable holder for one list row. It carries the card type that picks its view, the payload the
 * card casts and renders, one extra object, and selection, edit and check flags.
 */
package com.galvivo.adapter.core;

public class CardItemData {
    /**
     * Set only through a constructor; the no-argument and one-argument forms leave it 0, and there
     * is no setter.
     */
    private int type;
    private Object data;
    private Object extra;
    private boolean selected;
    private boolean editMode;
    private boolean checkable;
    /**
     * All flags start false and are set independently of each other.
     */
    private boolean checked;

    public CardItemData() {
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * setExtra and setExtraData both write the same field.
     */
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setExtraData(Object extra) {
        this.extra = extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
