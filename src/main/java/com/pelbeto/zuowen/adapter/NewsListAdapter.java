/*
 * Binds news entries to three row layouts: one image beside text (type 0), a strip of several
 * images (type 1), or one wide image (type 2). getItemType chooses the layout from the entry's
 * image count and type field, and onCreateView and onBindView switch on the same values. Images
 * load through Glide with the Activity, except for URLs containing "css13", which are replaced or
 * cleared. Each row reports its touch-down and touch-up coordinates to the OnItemClickListener.
 * These coordinates are kept in adapter fields shared by all rows.
 */
package com.pelbeto.zuowen.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.base.BaseLoadMoreAdapter;
import com.pelbeto.zuowen.bean.NewsInfo;
import com.pelbeto.zuowen.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseLoadMoreAdapter {

    /**
     * The caller's list object, which addData inserts into directly.
     */
    private List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> mNewsInfos;
    private RequestOptions options;
    /**
     * The four touch fields are shared by all rows and hold the most recent down and up points.
     */
    private int upx = 0;
    private int upy = 0;
    private int downX = 0;
    private int downY = 0;
    private Activity mActivity;
    /**
     * Screen width in pixels, read once in the constructor and used to size type 2 images.
     */
    private int width;
    private List<String> imglist = new ArrayList<>();

    public NewsListAdapter(Activity activity, List<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> newsInfos) {
        super(activity);
        mNewsInfos = newsInfos;
        options = new RequestOptions();
        mActivity = activity;
        WindowManager wm = (WindowManager)
                mActivity.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_sports.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_tech.png");
        imglist.add("http://p2.ifengimg.com/a/2016/0810/204c433878d5cf9size1_w16_h16.png");
        imglist.add("http://img1.cache.netease.com/cnews/css13/img/end_news.png");
        imglist.add("http://static.ws.126.net/cnews/css13/img/end_news.png");

    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // The viewType values 0, 1 and 2 come from getItemType. Any other value leaves the holder
        // null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0){
            View view = mLayoutInflater.inflate(R.layout.news_item1,parent,false);
            holder = new Holder(view);
        }else if (viewType == 1){
            View view = mLayoutInflater.inflate(R.layout.news_item2,parent,false);
            holder = new Holder2(view);
        }else if (viewType == 2){
            View view = mLayoutInflater.inflate(R.layout.news_item3,parent,false);
            holder = new Holder3(view);
        }
        return holder;
    }

    /**
     * Coordinates come from MotionEvent.getX/getY, so they are relative to the touched row and not
     * the screen.
     */
    public interface OnItemClickListener {
        void OnItemClick(RecyclerView.ViewHolder holder, int position, int downX,int downY,int upX,int upY);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder){
            ((Holder) holder).news_name.setText(mNewsInfos.get(position).getSource());
            // A publish date longer than 16 characters is cut to its first 16. Shorter dates are
            // shown whole.
            if (mNewsInfos.get(position).getPubDate().length()>16){
                ((Holder) holder).news_time.setText(mNewsInfos.get(position).getPubDate().substring(0,16));
            }else {
                ((Holder) holder).news_time.setText(mNewsInfos.get(position).getPubDate());
            }

            ((Holder) holder).news_title.setText(mNewsInfos.get(position).getTitle());

            // This local options object hides the field. centerCrop fills the view, and zwt is
            // shown if the load fails.
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .error(R.mipmap.zwt);

            if (mActivity != null) {
                // getItemType sends only entries with exactly one image URL here, so get(0)
                // exists. A "css13" URL shows the bundled zwt image instead of being loaded.
                if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13")!=-1){
                    ((Holder) holder).news_img.setImageResource(R.mipmap.zwt);
                }else {
                    Log.i("aaaaaaa",mNewsInfos.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity)
                            .load(mNewsInfos.get(position).getImageurls().get(0).getUrl())
                            .apply(options)
                            .into(((Holder) holder).news_img);

                }
            }

            // A touch listener is used instead of a click listener so the down and up points are
            // available. Returning true consumes every event. Any ACTION_UP fires the callback,
            // however far the finger moved, and ACTION_CANCEL does nothing.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        }
                        break;

                        case MotionEvent.ACTION_UP: {
                            upx = (int) event.getX();
                            upy = (int) event.getY();

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position,downX,downY,upx,upy);
                            }
                        }
                        break;
                    }
                    return true;
                }
            });
        }else if (holder instanceof Holder2){

            // Each text is set only when the value is non-null, so a null value leaves the
            // recycled holder's old text in place.
            if (mNewsInfos.get(position).getSource()!=null){
                ((Holder2) holder).news_name.setText(mNewsInfos.get(position).getSource());
            }
            if (mNewsInfos.get(position).getPubDate()!=null){
                if (mNewsInfos.get(position).getPubDate().length()>16){
                    ((Holder2) holder).news_time.setText(mNewsInfos.get(position).getPubDate().substring(0,16));
                }else {
                    ((Holder2) holder).news_time.setText(mNewsInfos.get(position).getPubDate());
                }
            }

            if (mNewsInfos.get(position).getTitle()!=null){
                ((Holder2) holder).news_title.setText(mNewsInfos.get(position).getTitle());
            }

            RequestOptions options = new RequestOptions();
            // No error drawable is set for the strip images, unlike the other two layouts.
            options.centerCrop();

            // Holder2 gets every count except 1. No images hides the strip. Exactly 2 fills the
            // first two views and hides news_img3. Any other count loads the first three URLs, so
            // it needs at least three.
            if (mNewsInfos.get(position).getImageurls().size() == 0){
                ((Holder2) holder).img_layout.setVisibility(View.GONE);
            }else if (mNewsInfos.get(position).getImageurls().size() == 2){
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                ((Holder2) holder).news_img3.setVisibility(View.INVISIBLE);
                if (mActivity != null) {

                    // A URL containing "css13" is not loaded, and that ImageView is cleared.
                    if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13")==-1){
                        Glide.with(mActivity)
                                .load(mNewsInfos.get(position).getImageurls().get(0).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img1);
                    }else {
                        // Clearing cancels any pending load into this view and removes its image,
                        // so a recycled row does not show another entry's picture.
                        Glide.with(mActivity).clear(((Holder2) holder).news_img1);
                    }

                    if (mNewsInfos.get(position).getImageurls().get(1).getUrl().indexOf("css13")==-1){
                        Glide.with(mActivity)
                                .load(mNewsInfos.get(position).getImageurls().get(1).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img2);
                    }else {
                        Glide.with(mActivity).clear(((Holder2) holder).news_img2);
                    }
                }
            }else {
                ((Holder2) holder).img_layout.setVisibility(View.VISIBLE);
                ((Holder2) holder).news_img3.setVisibility(View.VISIBLE);
                // Images are loaded only when an Activity was given. Otherwise the strip keeps
                // whatever it showed before.
                if (mActivity != null) {

                    if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13")==-1){
                        Glide.with(mActivity)
                                .load(mNewsInfos.get(position).getImageurls().get(0).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img1);
                    }else {
                        Glide.with(mActivity).clear(((Holder2) holder).news_img1);
                    }

                    if (mNewsInfos.get(position).getImageurls().get(1).getUrl().indexOf("css13")==-1){
                        Glide.with(mActivity)
                                .load(mNewsInfos.get(position).getImageurls().get(1).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img2);
                    }else {
                        Glide.with(mActivity).clear(((Holder2) holder).news_img2);
                    }

                    if (mNewsInfos.get(position).getImageurls().get(2).getUrl().indexOf("css13")==-1){
                        Glide.with(mActivity)
                                .load(mNewsInfos.get(position).getImageurls().get(2).getUrl())
                                .apply(options)
                                .into(((Holder2) holder).news_img3);
                    }else {
                        Glide.with(mActivity).clear(((Holder2) holder).news_img3);
                    }
                }
            }

            // Same touch handling as the type 0 row, sharing the same coordinate fields.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        }
                        break;

                        case MotionEvent.ACTION_UP: {
                            upx = (int) event.getX();
                            upy = (int) event.getY();

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position,downX,downY,upx,upy);
                            }
                        }
                        break;
                    }
                    return true;
                }
            });
        }else if (holder instanceof Holder3){
            ((Holder3) holder).news_title.setText(mNewsInfos.get(position).getTitle());

            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .error(R.mipmap.zwt);

            // Only entries with one image URL and a non-zero type reach here, so get(0) exists.
            if (mActivity != null) {

                if (mNewsInfos.get(position).getImageurls().get(0).getUrl().indexOf("css13")!=-1){
                    ((Holder3) holder).news_img.setImageResource(R.mipmap.zwt);
                }else {
                    // The image is sized to the screen width less 10dp, at a height of two thirds
                    // of that. For example, at 1080 px width and density 3, 1080 - 30 = 1050 and
                    // 1050/3*2 = 700. The division runs before the multiply, so 1051 also gives
                    // 700.
                    int img_width = width-DensityUtil.dp2px(mActivity,10);

                    int height = img_width/3*2;

                    ViewGroup.LayoutParams layoutParams = ((Holder3) holder).news_img.getLayoutParams();
                    //取图片控件当前的布局参数
                    layoutParams.width = img_width;
                    layoutParams.height = height;


                    ((Holder3) holder).news_img.setLayoutParams(layoutParams);

                    options.centerCrop()
                            .error(R.mipmap.zwt);
                    Log.i("aaaaaaa",mNewsInfos.get(position).getImageurls().get(0).getUrl());
                    Glide.with(mActivity)
                            .load(mNewsInfos.get(position).getImageurls().get(0).getUrl())
                            .apply(options)
                            .into(((Holder3) holder).news_img);
                }
            }

            // Same touch handling as the other layouts.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                        }
                        break;

                        case MotionEvent.ACTION_UP: {
                            upx = (int) event.getX();
                            upy = (int) event.getY();

                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.OnItemClick(holder, position,downX,downY,upx,upy);
                            }
                        }
                        break;
                    }
                    return true;
                }
            });
        }


    }

    @Override
    public int getListCount() {
        // A null list counts as empty.
        return mNewsInfos != null ? mNewsInfos.size() : 0;
    }

    @Override
    public int getItemType(int position) {
        // Exactly one image URL gives type 0 when the entry's type is 0 and type 2 otherwise.
        // Zero, two or three or more URLs give type 1. For example, three URLs give 1 and one URL
        // with type 5 gives 2.
        if (mNewsInfos.get(position).getImageurls().size()==1 ){
            if (mNewsInfos.get(position).getType() == 0){
                return 0;
            }else {
                return 2;
            }

        }else {
            return 1;
        }
    }

    /**
     * Inserts at the given index in the shared list. The position must be between 0 and size, or
     * List.add throws.
     */
    public void addData(int position, NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean data){

        mNewsInfos.add(position,data);


        notifyItemInserted(position);

        // The full refresh after the insert rebinds every row. Rows below the insert have moved,
        // and their touch listeners still hold the positions captured at their last bind.
        notifyDataSetChanged();

    }

    /**
     * Views for the type 0 layout: source, time, title and one image.
     */
    private class Holder extends RecyclerView.ViewHolder{
        private TextView news_name;
        private ImageView news_img;
        private TextView news_title;
        private TextView news_time;
        public Holder(View itemView) {
            super(itemView);
            news_name = itemView.findViewById(R.id.news_name);
            news_img = itemView.findViewById(R.id.news_img);
            news_title = itemView.findViewById(R.id.news_title);
            news_time = itemView.findViewById(R.id.news_time);
        }
    }

    /**
     * Views for the type 1 layout. The source text uses the id news_name2, and img_layout wraps
     * the three images so it can be hidden as a whole.
     */
    private class Holder2 extends RecyclerView.ViewHolder{
        private TextView news_name;
        private ImageView news_img1;
        private ImageView news_img2;
        private ImageView news_img3;
        private TextView news_title;
        private TextView news_time;
        private LinearLayout img_layout;
        public Holder2(View itemView) {
            super(itemView);
            news_name = itemView.findViewById(R.id.news_name2);
            news_img1 = itemView.findViewById(R.id.news_img1);
            news_img2 = itemView.findViewById(R.id.news_img2);
            news_img3 = itemView.findViewById(R.id.news_img3);
            news_title = itemView.findViewById(R.id.news_title);
            news_time = itemView.findViewById(R.id.news_time);
            img_layout = itemView.findViewById(R.id.img_layout);
        }
    }

    /**
     * Views for the type 2 layout: a title and one image, which onBindView resizes.
     */
    private class Holder3 extends RecyclerView.ViewHolder{
        private TextView news_title;
        private ImageView news_img;
        public Holder3(View itemView) {
            super(itemView);
            news_title = itemView.findViewById(R.id.news_title);
            news_img = itemView.findViewById(R.id.news_img);
        }
    }
}
