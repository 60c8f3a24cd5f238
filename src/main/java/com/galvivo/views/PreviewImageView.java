package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.utils.thread.ThreadPools;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Full-screen image preview laid over the activity: the images side by side in a pager with a
 * "n/m" counter; a tap (or back, through {@link #manager}) closes it.
 */
public class PreviewImageView extends FrameLayout {

    public static final Manager manager = new Manager();

    private static OkHttpClient client;

    /**
     * Opens and closes the one preview on screen.
     */
    public static class Manager {
        private PreviewImageView current;

        public boolean isShowing() {
            return current != null && current.getParent() != null;
        }

        public void show(Activity activity, List<String> images, View parent) {
            if (activity == null || images == null || images.isEmpty()) return;
            dismiss();
            ViewGroup container = activity.findViewById(android.R.id.content);
            if (container == null && parent != null) container = (ViewGroup) parent.getRootView();
            if (container == null) return;
            current = new PreviewImageView(activity, images);
            container.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void dismiss() {
            if (current != null && current.getParent() != null) {
                ((ViewGroup) current.getParent()).removeView(current);
            }
            current = null;
        }
    }

    private PreviewImageView(Context context, List<String> images) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        ViewPager pager = new ViewPager(context);
        TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> manager.dismiss());
                loadImage(imageView, images.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        counter.setText("1/" + images.size());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams counterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        counterParams.bottomMargin = 48;
        addView(counter, counterParams);
    }

    /**
     * Downloads the image off the main thread and sets it on the view (if the view still wants
     * that URL).
     */
    public static void loadImage(ImageView imageView, String url) {
        imageView.setTag(url);
        imageView.setImageBitmap(null);
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) return;
        ThreadPools.getInstance().execute(() -> {
            Bitmap bitmap = null;
            try {
                synchronized (PreviewImageView.class) {
                    if (client == null) client = new OkHttpClient();
                }
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (response.isSuccessful() && body != null) {
                        byte[] bytes = body.bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap result = bitmap;
            imageView.post(() -> {
                if (result != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }
}
