/*
 * Base card for the list adapter. It inflates its layout into itself, lets the subclass find its
 * views, then stores each bound item and position before handing the data to bindData. Taps and
 * subclass actions go to the OnCardListener that BaseListHelper sets, along with this card.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

// initViews runs in the constructor, before subclass field initializers
public abstract class AbsCardItemView<V extends ICardItemView<?>, L extends ICardItemLogic<?>> extends FrameLayout
        implements ICardItemView<CardItemData> {

    public interface OnCardListener {
        void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view);

        void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view);
    }

    private OnCardListener cardListener;
    private CardItemData itemData;
    /**
     * Stays -1 until the first bind call.
     */
    private int position = -1;

    public AbsCardItemView(Context context) {
        super(context);
        // With attachToRoot true, the inflater adds the layout as a child of this FrameLayout and
        // returns this view, not the layout's own root.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews(root);
        setOnClickListener(v -> onCardClick());
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View root);

    @Override
    public View getView() {
        return this;
    }

    public void bind(CardItemData data, int position) {
        // Item and position are stored before bindData, so subclasses can call getPosition and
        // getItemData inside it.
        this.itemData = data;
        this.position = position;
        bindData(data);
    }

    public CardItemData getItemData() {
        return itemData;
    }

    public int getPosition() {
        return position;
    }

    public void setOnCardListener(OnCardListener listener) {
        this.cardListener = listener;
    }

    protected void sendCardAction(int actionType, Object data) {
        cardListener.onCardAction(actionType, data, this);
    }

    protected void onCardClick() {
        // Reports the bound item's card type and payload. Subclasses may override this to handle
        // the tap themselves.
        cardListener.onCardItemClick(itemData.getType(), itemData.getData(), this);
    }
}
