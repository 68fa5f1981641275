/*
 * Drives a RecyclerView list of finance articles, which can be headed by an image carousel at
 * position 0 whenever a banner list has been set. setBanners triggers no refresh, so it takes
 * effect on the next count and bind; setCateList replaces the article list and addCateList appends
 * to it, and each of them redraws every row. A carousel tap opens that banner's link through a
 * VIEW intent, and an article tap opens the article's play URL in a web view through Navigator.
 * The carousel holder hands its Banner up to the adapter, so startBannerAutoPlay and
 * stopBannerAutoPlay can control it.
 */
package com.nortatra.finance.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.nortatra.finance.R;
import com.nortatra.finance.bean.BannerBean;
import com.nortatra.finance.bean.CateListBean;
import com.nortatra.finance.support.Navigator;
import com.nortatra.finance.view.component.BannerImageLoader;
import com.nortatra.finance.view.component.RoundCornerImageView;
import com.nortatra.finance.view.component.RoundedTransformation;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CateListBean.DataBean> cateList = new ArrayList<>();
    private List<BannerBean.DataBean> banners;
    private final LayoutInflater inflater;
    /**
     * Set after the first carousel bind, so the images, loader and click handler are attached only
     * once even if position 0 is bound again.
     */
    private boolean bannerStarted;
    /**
     * Assigned by BannerViewHolder's constructor; it stays null until a carousel row exists, and
     * until then the autoplay methods do nothing.
     */
    private Banner banner;
    private Context context;


    public MainFragmentAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void setBanners(List<BannerBean.DataBean> banners) {
        this.banners = banners;
    }

    @Override
    public int getItemCount() {
        // A null list from setCateList counts as zero rows. With banners set, the carousel takes
        // position 0 above them.
        return cateList != null ? cateList.size() + (banners != null ? 1 : 0) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a holder is reused only for the same position;
        // this keeps the carousel holder out of article rows and article holders out of the
        // carousel slot.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View type 0 is position 0, which is the carousel only when banners are set; without
        // banners, position 0 is an ordinary article row.
        if (viewType == 0 && banners != null) {
            // Inflated with no parent, so the layout root's layout_ attributes are not turned into
            // RecyclerView layout params.
            View view = inflater.inflate(R.layout.view_banner, null);
            holder = new BannerViewHolder(view);

        } else {
            View view = inflater.inflate(R.layout.view_cate_list, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder h = (BannerViewHolder) holder;

            if (position == 0 && !bannerStarted && banners != null) {
                List<String> list = new ArrayList<>();
                for (BannerBean.DataBean dataBean : banners) {
                    list.add(dataBean.getImgurl());
                }
                // Example: three banners give three image URLs, shown in order, and the carousel
                // moves on every 3000 ms.
                h.banner.setImages(list).setImageLoader(new BannerImageLoader()).setDelayTime(3000).start();
                h.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) { // 网络轮播点击事件
                        // The position here is the tapped banner's index in the banners list, not
                        // the adapter position; its adverurl goes to whichever app handles VIEW
                        // for that URI.
                        String adverurl = banners.get(position).getAdverurl();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(adverurl));
                        context.startActivity(intent);
                    }
                });
                bannerStarted = true;
            }
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder h = (VideoViewHolder) holder;
            // With banners set the carousel holds position 0, so the row at position p shows
            // article p - 1; without banners the position is the index.
            CateListBean.DataBean dataBean = cateList.get(banners != null ? position - 1 : position);
            h.tvTitle.setText(dataBean.getFinance_name());
            // INVISIBLE hides the source text but keeps its space in the row.
            h.tvSource.setVisibility(View.INVISIBLE);

            // Shows a placeholder and a 10% size preview first, rounds all four corners by 10 px,
            // and fades the image in over 1000 ms.
            Glide.with(context).load(dataBean.getFinance_imgurl()).placeholder(R.drawable.ic_default_car).thumbnail(0.1F)
                    .bitmapTransform(new Transformation[]{new RoundedTransformation(context, 10, 0, RoundedTransformation.CornerType.ALL)})
                    .crossFade(1000).into(h.ivThumb);

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataBean is taken at each bind and the listener is replaced each time, so a
                    // rebound row opens the article it now shows, under a fixed page title.
                    String url = dataBean.getFinance_playurl();
                    Navigator.getInstance().openWebView(context, url, "金融头条");

                }

            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCateList(List<CateListBean.DataBean> cateList) {
        // Keeps the caller's list object itself, so a later addCateList appends into that same
        // list.
        this.cateList = cateList;
        notifyDataSetChanged();
    }


    public void addCateList(List<CateListBean.DataBean> cateList) {
        // Appends to the current list and redraws every row, not just the new ones.
        this.cateList.addAll(cateList);
        notifyDataSetChanged();
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is a non-static inner class so it can pass its Banner up to the adapter;
            // if more than one carousel holder is created, the last one wins.
            MainFragmentAdapter.this.banner = this.banner;
        }
    }

    public void startBannerAutoPlay() {
        if (banner != null)
            banner.startAutoPlay();
    }

    public void stopBannerAutoPlay() {
        if (banner != null)
            banner.stopAutoPlay();
    }


    static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumb)
        RoundCornerImageView ivThumb;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_source)
        TextView tvSource;
        @BindView(R.id.tv_time)
        TextView tvTime;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
