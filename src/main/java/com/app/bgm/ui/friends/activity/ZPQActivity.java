/*
 * Shows a full photo wall in a three-column grid, built from a list of image URLs passed under
 * "zqp". Tapping a photo opens it in ImageDisplayActivity with a shared-element transition. Each
 * URL becomes an Image held in mDataList and is wrapped in an ImageListCell that reports clicks
 * back here. onCellClick remembers the tapped cell in mTransitionCell, and getShareElements,
 * called while the transition is set up, reads that field to pick the view to animate.
 */
package com.app.bgm.ui.friends.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.details.ImageDisplayActivity;
import com.app.bgm.ui.details.adapter.ImgListAdapter;
import com.app.bgm.ui.details.adapter.help.BaseData;
import com.app.bgm.ui.details.adapter.help.BaseListCell;
import com.app.bgm.ui.details.adapter.help.BitmapThumbnail;
import com.app.bgm.ui.details.adapter.help.FrescoViewStateSaver;
import com.app.bgm.ui.details.adapter.help.Image;
import com.app.bgm.ui.details.adapter.help.ImageFrescoListCell;
import com.app.bgm.ui.details.adapter.help.ImageListCell;
import com.app.bgm.ui.details.adapter.help.ShareContentInfo;
import com.app.bgm.ui.details.adapter.help.SpaceItemDecoration;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZPQActivity extends BaseMvpActivity implements BaseListCell.OnCellClickListener, IShareElements {
    /**
     * Extra keys for ImageDisplayActivity, one for the full Parcelable list and one for the index
     * of the tapped image.
     */
    public static final String KEY_DATA = "data";

    public static final String KEY_SELECT = "select";
    private RecyclerView recyclerView;
    private ImgListAdapter mAdapter;
    private ArrayList<Parcelable> mDataList = new ArrayList<>();
    private BaseListCell mTransitionCell;
    /**
     * Request code for the ImageDisplayActivity launch.
     */
    static final int REQUEST_CONTENT = 223;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_zpq;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "照片墙");
        recyclerView = (RecyclerView) findViewById(R.id.rv_zpq);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImgListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);
        int spacing = this.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Half the spacing pads the grid's edges, and the decoration below receives the full
        // spacing.
        recyclerView.setPadding(spacing / 2, spacing / 2, spacing / 2,
                spacing / 2);

        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        List<String> urls = (List<String>) getIntent().getSerializableExtra("zqp");
        // A missing or empty list leaves the adapter without cells, so the grid stays blank.
        if (urls != null && urls.size() > 0) {
            List<BaseListCell> cellList = new LinkedList<>();
            for (int i = 0; i < urls.size(); i++) {
                // Every URL gets the same two fixed dimension arguments.
                mDataList.add(new Image(urls.get(i), 1080, 960));
            }
            for (Parcelable data : mDataList) {
                BaseListCell<Image, RecyclerView.ViewHolder> cell = new ImageListCell((Image) data);
                cell.setOnCellClickListener(this);
                cellList.add(cell);
            }
            mAdapter.setList(cellList);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @Override
    public void onCellClick(BaseListCell cell) {
        mTransitionCell = cell;
        Intent intent = new Intent(this, ImageDisplayActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, mDataList);
        // The index comes from looking up the cell's data in mDataList, and the viewer opens at
        // that position.
        intent.putExtra(KEY_SELECT, mDataList.indexOf(cell.getData()));
        Bitmap thumbnail = mTransitionCell.getThumbnail();
        if (thumbnail != null) {
            // The thumbnail and its URL are stored in static BitmapThumbnail fields, outside the
            // Intent.
            BitmapThumbnail.sBitmap = thumbnail;
            BitmapThumbnail.sKey = mTransitionCell.getData().url;
        }
        // The options bundle carries the shared-element transition, built from this activity's
        // getShareElements.
        Bundle bundle = YcShareElement.buildOptionsBundle(this, this);
        startActivityForResult(intent, REQUEST_CONTENT, bundle);
    }

    @Override
    public ShareElementInfo[] getShareElements() {
        ShareElementInfo[] shareElementInfo = null;
        // Fresco cells get a FrescoViewStateSaver and other image cells get a ShareContentInfo;
        // any other cell type, or no cell at all, yields an empty array and no shared element.
        if (mTransitionCell instanceof ImageListCell) {
            BaseData baseInfo = mTransitionCell.getData();
            ShareElementInfo info = null;
            if (mTransitionCell instanceof ImageFrescoListCell) {
                info = new ShareElementInfo<>(mTransitionCell.getShareElement(), baseInfo, new FrescoViewStateSaver());
            } else {
                info = new ShareContentInfo(mTransitionCell.getShareElement(), baseInfo);
            }
            shareElementInfo = new ShareElementInfo[]{info};
        } else {
            shareElementInfo = new ShareElementInfo[]{};
        }
        return shareElementInfo;
    }

}
