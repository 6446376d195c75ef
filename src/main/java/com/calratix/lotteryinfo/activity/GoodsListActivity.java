/*
 * Lists the products handed over in the intent in a one-column staggered grid, shuffled into a
 * random order each time the screen opens. Tapping a row opens GoodsDetailActivity with that
 * product, and a GoShopCart event posted from that screen closes this one too. Pull-to-refresh and
 * load-more fetch nothing: each just ends the spinner after a delay and shows a toast.
 */
package com.calratix.lotteryinfo.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.calratix.lotteryinfo.R;
import com.calratix.lotteryinfo.entity.Goods;
import com.calratix.lotteryinfo.eventbus.GoShopCart;
import com.calratix.lotteryinfo.utils.ProgressDialogUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListActivity extends BaseActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private List<Goods> goodsList;
    private CommonAdapter<Goods> commonAdapter;


    /**
     * EventBus is registered here, before the layout is returned, so the subscription exists
     * before any detail screen can post to it.
     */
    @Override
    protected int setContentView() {
        // 注册EventBus
        registerEventBus();

        return R.layout.activity_goods_list;
    }
    /**
     * Delivered on the main thread; only an event whose flag is true closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoShopCart event){
        if (event.isGoShopCart()){
            closeCurrActivity();
        }
    }


    @Override
    protected void initUI() {
        recyclerView = findViewById(R.id.recyclerView);
        // Shared by the adapter and the click handler, so both index the same shuffled list.
        goodsList= (List<Goods>) getIntent().getSerializableExtra("goodsList");

        //进度动画显示
        ProgressDialogUtils.Show();
        final Handler handler=new Handler();
        Runnable run=new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtils.Cancel();
            }
        };
        handler.postDelayed(run,1000);


        // One span, so the staggered grid lays the items out as a single column.
        recyclerView.setStaggeredGridLayout(1);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setFooterViewText("正在加载中...");
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                Handler handler=new Handler();
                Runnable run=new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setPullLoadMoreCompleted();
                        ToastUtils.showShort("刷新成功！");
                    }
                };
                handler.postDelayed(run,1500);
            }

            @Override
            public void onLoadMore() {
                Handler handler=new Handler();
                Runnable run=new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setPullLoadMoreCompleted();
                        ToastUtils.showShort("没有更多啦！");
                    }
                };
                handler.postDelayed(run,2000);
            }
        });

    }

    @Override
    protected void initData() {

        // Shuffles the list in place. Because the adapter and the click listener use this same
        // list, row positions still match the goods they show.
        Collections.shuffle(goodsList);
        commonAdapter=new CommonAdapter<Goods>(GoodsListActivity.this,R.layout.fragment_home_rv_item2,goodsList) {
            @Override
            protected void convert(ViewHolder viewHolder, Goods item, int position) {
                viewHolder.setText(R.id.tv_title,item.getName());
                // Same price rule as the detail screen: a price without "." gets ".00" appended.
                if (item.getPrice().contains(".")){
                    viewHolder.setText(R.id.tv_price,"¥ "+item.getPrice());
                }else {
                    viewHolder.setText(R.id.tv_price,"¥ "+item.getPrice()+".00");
                }
                Glide.with(GoodsListActivity.this).load(item.getImg()).into((ImageView) viewHolder.getView(R.id.img_goods));
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int postion) {

                Intent intent=new Intent(GoodsListActivity.this,GoodsDetailActivity.class);
                // The whole Goods object is sent under "goods", the key GoodsDetailActivity reads.
                intent.putExtra("goods", goodsList.get(postion));
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);



    }


}
