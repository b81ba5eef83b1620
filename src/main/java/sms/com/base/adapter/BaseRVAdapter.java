/*
 * Base RecyclerView adapter over a list owned by the caller, with an optional single header at
 * adapter position 0. Subclasses supply the row layout and bind rows by data position. The adapter
 * subtracts headerCount from adapter positions, builds the header holder from the stored view, and
 * wires click and long-click listeners on each bound row. Setting a header or a listener calls
 * notifyDataSetChanged so existing rows are rebound.
 */
package sms.com.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：可加一个头部 View（位置 0），onBind 收到的是数据位置
 */
public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Negative so it cannot clash with 0, the single view type shared by every data row.
     */
    private static final int TYPE_HEADER = -1;

    protected Context mContext;
    /**
     * The caller's list object is kept as-is, without a copy. Changes the caller makes to it
     * appear only after the caller notifies the adapter.
     */
    protected List<T> mList;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRVAdapter(Context context, @NonNull List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Receives 0 for every data row, because getItemViewType returns only 0 or TYPE_HEADER.
     */
    public abstract int getLayoutId(int viewType);

    public abstract void onBind(BaseViewHolder holder, int position);

    public void addHeaderView(View headerView) {
        // Only one header is held; a second call replaces the stored view.
        this.mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /** Rows already bound are bound again, so that they take the listener too. */
    public void addItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        notifyDataSetChanged();
    }

    /** Rows already bound are bound again, so that they take the listener too. */
    public void addItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and position 1 is data item 0. Without one,
        // every position is data.
        return position < headerCount() ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, adapter position 3 binds data item 2.
        final int realPosition = position - headerCount();
        // A row takes clicks only for a registered listener: a clickable row would keep the touch
        // from the list and from a touch listener set on it.
        if (mOnItemClickListener != null) {
            // Because every bind assigns a new listener, a recycled row never keeps a listener
            // from an earlier item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the click happens, not captured at bind time,
                        // so it still matches after rows are inserted or moved without a rebind.
                        mOnItemClickListener.itemSelect(holder.getAdapterPosition() - headerCount());
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.itemSelect(holder.getAdapterPosition() - headerCount());
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    }
                    return false;
                }
            });
        }
        onBind(holder, realPosition);
    }

    @Override
    public int getItemCount() {
        // The count includes the header row when one is set.
        return mList.size() + headerCount();
    }

    /**
     * Both listener interfaces receive data positions, with the header already subtracted.
     */
    public interface OnItemClickListener {
        void itemSelect(int position);
    }

    public interface OnItemLongClickListener {
        void itemSelect(int position);
    }
}
