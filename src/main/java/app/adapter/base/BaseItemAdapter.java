/*
 * A RecyclerView adapter that shows one list of items with a single row layout. Subclasses fill
 * each row in convert. The row holder is built by reflection from the holder class found among the
 * subclass's generic type arguments. onCreateViewHolder inflates the layout, makes the holder and
 * attaches a click listener that reports the holder's current position. onBindViewHolder passes
 * the item at that position to convert, and setNewData swaps the whole list and redraws it.
 */
package app.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的列表适配器：子类给出布局和convert，ViewHolder按子类声明的VH类型创建（可为内部类）
 */
public abstract class BaseItemAdapter<T, VH extends BaseViewHolder2> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    /**
     * Starts empty and is never null; setNewData keeps the caller's list object itself, so later
     * edits to that list show only after a notify call.
     */
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Set from the parent on every onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    protected Context mContext;

    public BaseItemAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * 把数据填到一行上
     */
    public abstract void convert(VH holder, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        // A null list becomes a fresh empty list, so getItemCount and onBindViewHolder never see
        // null.
        data = newData == null ? new ArrayList<T>() : newData;
        notifyDataSetChanged();
    }

    /** 该项在数据中的位置，没有为-1 */
    public int getItemPosition(T item) {
        // indexOf compares with equals and returns the first match, so an item stored at indexes 2
        // and 5 gives 2.
        return item == null ? -1 : data.indexOf(item);
    }

    /** 列表头部的个数（本适配器没有头部） */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        final VH holder = createViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because rows move after creation; NO_POSITION, as
            // for a row being removed, drops the click.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseItemAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position must lie within data, which getItemCount keeps in step with data.size().
        convert(holder, data.get(position));
    }

    @SuppressWarnings("unchecked")
    private VH createViewHolder(View view) {
        Class<?> vhClass = null;
        // Walks up from the runtime class until a generic superclass has an argument that is a
        // BaseViewHolder2 class, e.g. MyAdapter extends BaseItemAdapter<Foo, MyHolder> gives
        // MyHolder. Type variables are skipped, so the search continues upward.
        for (Class<?> c = getClass(); c != null && vhClass == null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder2.class.isAssignableFrom((Class<?>) arg)) {
                        vhClass = (Class<?>) arg;
                    }
                }
            }
        }
        if (vhClass == null) {
            // With no holder class found, a plain BaseViewHolder2 is made.
            return (VH) new BaseViewHolder2(view);
        }
        try {
            // An inner (non-static) class's constructor takes the outer instance first; this
            // adapter is passed, so the holder must be declared inside this adapter's class or one
            // of its superclasses.
            if (vhClass.isMemberClass() && !Modifier.isStatic(vhClass.getModifiers())) {
                // 内部类的构造参数先是外部类实例
                Constructor<?> constructor = vhClass.getDeclaredConstructor(vhClass.getEnclosingClass(), View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(this, view);
            }
            // Static nested or top-level holders need a constructor taking only a View;
            // setAccessible lets it be private.
            Constructor<?> constructor = vhClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (Exception e) {
            // Any reflection failure, such as a missing constructor or one that throws, surfaces
            // here when a row is created.
            throw new IllegalStateException("cannot create " + vhClass.getName(), e);
        }
    }
}
