package com.galvivo;

import android.content.Context;
import android.util.SparseArray;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.ICardItemFactory;

/**
 * The app's card factory: maps a card type to its card view class and builds the view through the
 * class's public (Context) constructor.
 */
public class CardFactoryImpl implements ICardItemFactory<Object, AbsCardItemView<?, ?>> {
    private static final CardFactoryImpl INSTANCE = new CardFactoryImpl();
    private final SparseArray<String> cardClasses = new SparseArray<>();

    private CardFactoryImpl() {
        cardClasses.put(21, "com.galvivo.card.ThunderTaskCardView");
        cardClasses.put(23, "com.galvivo.card.ThunderTaskCardView");
        cardClasses.put(43, "com.galvivo.card.DramaRankCardView");
        cardClasses.put(55, "com.galvivo.card.EpisodeCheckCardView");
        cardClasses.put(56, "com.galvivo.card.EpisodeRowCardView");
        cardClasses.put(800, "com.galvivo.card.DramaFilterCardView");
    }

    public static CardFactoryImpl getInstance() {
        return INSTANCE;
    }

    /**
     * @throws IllegalArgumentException for a type without a card class, or one that can't be built
     */
    @Override
    public AbsCardItemView<?, ?> createCardView(Context context, int cardType) {
        String className = cardClasses.get(cardType);
        if (className == null) {
            throw new IllegalArgumentException("no card for type " + cardType);
        }
        try {
            return (AbsCardItemView<?, ?>) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("card " + className + " for type " + cardType, e);
        }
    }
}
