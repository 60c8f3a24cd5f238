package com.galvivo.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.views.BirdCommentActivitySingleTop;

import java.util.ArrayList;
import java.util.List;

/**
 * The download queue: every Aria episode download with its progress. A tap plays a finished file,
 * pauses a running download and resumes a paused or failed one; 删除 removes a task and its file.
 * The list follows Aria's task changes while the fragment is shown.
 */
public class FragmentTaskCenter extends BaseFragment implements AriaDownloadHandler.OnTaskChangeListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadEntity> tasks = new ArrayList<>();
    private TaskAdapter adapter;
    private TextView emptyView;

    /** Shows the download queue. */
    public static void start(Context context) {
        BirdCommentActivitySingleTop.start(context, FragmentTaskCenter.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = getContentView().findViewById(R.id.rv_task_center);
        emptyView = getContentView().findViewById(R.id.tv_task_center_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TaskAdapter();
        recyclerView.setAdapter(adapter);
        AriaDownloadHandler.getInstance().addListener(this);
        reload();
    }

    @Override
    public void onDestroyView() {
        AriaDownloadHandler.getInstance().removeListener(this);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onTaskChanged(DownloadEntity entity) {
        mainHandler.post(this::reload);
    }

    /** Reads the task list from Aria again. */
    public void reload() {
        if (adapter == null) return;
        tasks.clear();
        tasks.addAll(AriaDownloadHandler.getInstance().getTaskList());
        emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public List<DownloadEntity> getTasks() {
        return tasks;
    }

    static String stateText(DownloadEntity entity) {
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE:
                return "已完成  " + entity.getConvertFileSize();
            case IEntity.STATE_RUNNING:
                return "下载中 " + entity.getPercent() + "%  " + entity.getConvertSpeed();
            case IEntity.STATE_WAIT:
                return "等待中";
            case IEntity.STATE_PRE:
            case IEntity.STATE_POST_PRE:
                return "准备中";
            case IEntity.STATE_STOP:
                return "已暂停 " + entity.getPercent() + "%，点击继续";
            case IEntity.STATE_FAIL:
                return "下载失败，点击重试";
            default:
                return "";
        }
    }

    private void onTaskClick(DownloadEntity entity) {
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE:
                DownloadPlayerCenter.playLocal(getContext(), entity.getFilePath(), handler.getTitle(entity));
                break;
            case IEntity.STATE_STOP:
            case IEntity.STATE_FAIL:
                handler.resume(entity.getId());
                break;
            default:
                handler.stop(entity.getId());
                break;
        }
    }

    private class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {

        @NonNull
        @Override
        public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_center, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
            DownloadEntity entity = tasks.get(position);
            holder.titleView.setText(AriaDownloadHandler.getInstance().getTitle(entity));
            holder.progressBar.setProgress(entity.getPercent());
            holder.progressBar.setVisibility(entity.getState() == IEntity.STATE_COMPLETE ? View.GONE : View.VISIBLE);
            holder.stateView.setText(stateText(entity));
            holder.itemView.setOnClickListener(v -> onTaskClick(entity));
            holder.deleteView.setOnClickListener(v -> {
                AriaDownloadHandler.getInstance().delete(entity.getId());
                reload();
            });
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    private static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ProgressBar progressBar;
        final TextView stateView;
        final TextView deleteView;

        TaskHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_center_title);
            progressBar = itemView.findViewById(R.id.pb_task_center_progress);
            stateView = itemView.findViewById(R.id.tv_task_center_state);
            deleteView = itemView.findViewById(R.id.tv_task_center_delete);
        }
    }
}
