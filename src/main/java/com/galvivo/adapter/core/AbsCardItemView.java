package com.galvivo.adapter.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the list cards. The constructor inflates getLayoutId() into the card and calls
 * initViews(root) (so subclass fields set there must have no initializers); the list binds each
 * item with bindData. A card reports to its list through sendCardAction, and a click on the card
 * calls onCardClick, which by default reports onCardItemClick(type, data, card).
 * V is the view contract and L the logic type of the card; a card without separate logic extends
 * AbsCardItemView&lt;ICardItemView&lt;?&gt;, ICardItemLogic&lt;?&gt;&gt;.
 */
public abstract class AbsCardItemView<V extends ICardItemView<?>, L extends ICardItemLogic<?>> extends FrameLayout
        implements ICardItemView<CardItemData> {

    /** Receives what cards report; the list helper sets it on every card it creates. */
    public interface OnCardListener {
        void onCardAction(int actionType, Object data, AbsCardItemView<?, ?> view);

        void onCardItemClick(int cardType, Object data, AbsCardItemView<? extends ICardItemView<?>, ? extends ICardItemLogic<?>> view);
    }

    private OnCardListener cardListener;
    private CardItemData itemData;
    private int position = -1;

    public AbsCardItemView(Context context) {
        super(context);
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

    /** Called by the list for each bound item: keeps the item and position, then calls bindData. */
    public void bind(CardItemData data, int position) {
        this.itemData = data;
        this.position = position;
        bindData(data);
    }

    public CardItemData getItemData() {
        return itemData;
    }

    /** Adapter position of the bound item, -1 before the first bind. */
    public int getPosition() {
        return position;
    }

    public void setOnCardListener(OnCardListener listener) {
        this.cardListener = listener;
    }

    /** Reports an action of this card (e.g. a delete, a check change) to the list's host. */
    protected void sendCardAction(int actionType, Object data) {
        if (cardListener != null) {
            cardListener.onCardAction(actionType, data, this);
        }
    }

    /** A click on the card; by default reported as onCardItemClick with the bound item. */
    protected void onCardClick() {
        if (cardListener != null && itemData != null) {
            cardListener.onCardItemClick(itemData.getType(), itemData.getData(), this);
        }
    }
}
