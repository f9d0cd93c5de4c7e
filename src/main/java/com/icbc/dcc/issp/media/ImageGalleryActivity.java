/*
 * Full-screen image viewer started through show, which packs the URL list and the starting index
 * into the Intent. onCreate reads them back and gives a ViewPager an adapter that builds one
 * ImageView per page and loads its URL with Glide. A "current/total" label follows the page as the
 * user swipes. Tapping any image closes the screen.
 */
package com.icbc.dcc.issp.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.icbc.dcc.issp.R;

import java.util.ArrayList;

/**
 * 图片浏览：全屏逐张显示图片，从点击的那一张开始，点击图片关闭
 */
public class ImageGalleryActivity extends AppCompatActivity {
    private static final String KEY_URLS = "image_urls";
    private static final String KEY_POSITION = "position";

    /**
     * onCreate reads both extras back under the same keys; position is zero-based.
     */
    public static void show(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, urls);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        final TextView indexView = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives zero pages instead of failing.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageGalleryActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide shows the error image in place of a URL that fails to load.
                Glide.with(ImageGalleryActivity.this).load(urls.get(position)).error(R.mipmap.ic_split_graph).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container, so only the pages it keeps
                // nearby stay attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is one-based: the third of five pages reads "3/5".
                indexView.setText((position + 1) + "/" + urls.size());
            }
        });
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        pager.setCurrentItem(position);
        // The label is also set here because onPageSelected need not fire for the starting page,
        // for example position 0, which is already current. An empty or missing list leaves the
        // label blank.
        indexView.setText(urls == null || urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
