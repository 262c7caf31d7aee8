/*
 * Pager adapter for browsing large images. Each page is an ImageView from the supplied list that
 * first shows a default image scaled to screen width. A new ImageLoadThread then downloads the
 * real picture over HTTP and posts a BitmapSetTask to this adapter's handler, which scales the
 * picture and sets it. urls, handler, scaleBitmap and downloadBitmap are reachable from those
 * package classes for this reason. The context must be an Activity, since scaleBitmap and
 * instantiateItem cast it.
 */
package com.talrivel.survey.android.tianan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ScreenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
* 扫描大图的adapter
* 
*/
public class ImageScanAdapter extends PagerAdapter {

    private List<View> imageViews;// 图片图片集合
    private Context context;
    private Bitmap defaultBitmap;// 默认图片
    String[] urls;// 图片URL集合，图片名称
    /**
     * Created in the field initializer, so it binds to the looper of the thread that constructs
     * the adapter, and BitmapSetTask runs on that thread.
     */
    Handler handler = new ImageScanHandler(this);

    public ImageScanAdapter(List<View> views, String[] names, Context context) {
        imageViews = views;
        urls = names;
        this.context = context;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head);
        // 将默认图片缩放
        defaultBitmap = scaleBitmap(defaultBitmap);
    }
    
    /**
     * 按屏幕宽度缩放要显示的图片
     */
    Bitmap scaleBitmap(Bitmap bitmap) {
        int width = ScreenHelper.getScreenWidth((Activity) context);
        ScreenHelper.setFullScreen((Activity) context);
        Matrix matrix = new Matrix();
        // Height keeps the aspect ratio, e.g. a 400x300 bitmap on a 1080-wide screen gives
        // newHeight (300/400)*1080 = 810, so both scale factors come out as 2.7.
        int newHeight = (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * width);
        float scaleWidth = (float) width / bitmap.getWidth();
        float scaleHeight = (float) newHeight / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on (last argument true) for smoother scaling of the full source region.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    
    /**
     * 请求后台得到图片
     * @param url 图片路径
     * @return 返回Bitmap类型的图片
     */
    public Bitmap downloadBitmap(String url) throws IOException {
        // Blocks the calling thread for the whole request, which is why ImageLoadThread calls it
        // off the thread that owns the views.
        HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        HttpResponse response = client.execute(getRequest);
        final int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode != HttpStatus.SC_OK) {
            // 状态码未作处理
        }
        final HttpEntity entity = response.getEntity();
        InputStream inputStream = null;
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
                inputStream = entity.getContent();
                // The body is copied in 1024-byte chunks until read returns -1, so the whole image
                // is held in memory before decoding.
                final byte bytes[] = new byte[1024];
                for (;;) {
                    final int readCount = inputStream.read(bytes);
                    if (readCount == -1) {
                        break;
                    }
                    outputStream.write(bytes, 0, readCount);
                }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            // The client of this one download lets its connections go.
            client.getConnectionManager().shutdown();
        }

        final byte[] bytes = outputStream.toByteArray();
        // BitmapFactory returns null for bytes it cannot decode, and BitmapSetTask then keeps the
        // default image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the list keeps it, so instantiateItem can add it again when the
        // page returns.
        container.removeView(imageViews.get(position));
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(imageViews.get(position));
        return imageViews.get(position);
    }

    /** 创建图片视图并加载图片 */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list must hold ImageViews, and each position must also index urls, or the download
        // thread's exception is only printed.
        ImageView imageView = (ImageView) imageViews.get(position);
        container.addView(imageView);
        // Reset each time the page is instantiated, so a returning page shows the placeholder
        // until its new download lands.
        imageView.setImageBitmap(defaultBitmap);
        ScreenHelper.getScreenWidth((Activity) context);
        ScreenHelper.setFullScreen((Activity) context);
        
        // 启动线程加载图片
        new ImageLoadThread(this, position, imageView).start();
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, since both instantiateItem methods return the
        // view they added.
        return view == object;
    }

}
