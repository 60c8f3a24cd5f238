/*
 * Shows the Aria download queue and keeps it current. run() re-reads the whole task list from
 * AriaDownloadHandler and redraws it. It posts itself again one second later only while some task
 * is not complete, stopped or failed. onPause cancels the pending run, and onResume starts a fresh
 * one. Taps and deletes act on the task through the handler and then schedule a run 300 ms later,
 * so the row shows the new state and polling restarts if a task became active.
 */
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
 * The download queue of Aria episode downloads, re-read every second while a task is unfinished.
 * A tap plays a finished file, pauses a running download or resumes a paused or failed one.
 */
public class FragmentTaskCenter extends BaseFragment implements Runnable {

    /**
     * Main-looper handler, so every scheduled run touches views and the task list on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot that the adapter reads. Each run replaces its contents entirely with the handler's
     * current list.
     */
    private final List<DownloadEntity> tasks = new ArrayList<>();
    private final TaskAdapter adapter = new TaskAdapter();
    private TextView emptyView;

    public static void start(Context context) {
        // Opened through the single-top host activity rather than as a standalone screen.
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
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        run();
    }

    @Override
    public void onPause() {
        // Removing the pending run stops polling while the page is not visible. onResume restarts
        // it.
        handler.removeCallbacks(this);
        super.onPause();
    }

    @Override
    public void run() {
        // Clearing any queued run first keeps at most one pending, since onResume, taps and
        // deletes can all trigger a run while one is already posted.
        handler.removeCallbacks(this);
        tasks.clear();
        tasks.addAll(AriaDownloadHandler.getInstance().getTaskList());
        emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        for (DownloadEntity entity : tasks) {
            // The default "waiting" state also keeps polling. For example, [complete, running]
            // reschedules in 1000 ms, while [complete, stopped, failed] returns without posting,
            // so polling stays off until a tap, delete or resume.
            if (entity.getState() != IEntity.STATE_COMPLETE && entity.getState() != IEntity.STATE_STOP && entity.getState() != IEntity.STATE_FAIL) {
                handler.postDelayed(this, 1000);
                return;
            }
        }
    }

    /**
     * Maps a state to the row label. Any state other than the four listed shows as waiting.
     */
    private static String stateText(DownloadEntity entity) {
        switch (entity.getState()) {
            case IEntity.STATE_COMPLETE:
                return "已完成  " + entity.getConvertFileSize();
            case IEntity.STATE_RUNNING:
                return "下载中 " + entity.getPercent() + "%";
            case IEntity.STATE_STOP:
                return "已暂停 " + entity.getPercent() + "%，点击继续";
            case IEntity.STATE_FAIL:
                return "下载失败，点击重试";
            default:
                return "等待中";
        }
    }

    private void onTaskClick(DownloadEntity entity) {
        AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
        // A finished task just plays its local file; nothing changes, so no refresh is scheduled.
        if (entity.getState() == IEntity.STATE_COMPLETE) {
            DownloadPlayerCenter.playLocal(getContext(), entity.getFilePath(), aria.getTitle(entity));
            return;
        }
        // Stopped or failed tasks resume. Any other unfinished state, such as running or waiting,
        // is stopped.
        if (entity.getState() == IEntity.STATE_STOP || entity.getState() == IEntity.STATE_FAIL) {
            aria.resume(entity.getId());
        } else {
            aria.stop(entity.getId());
        }
        // The list is re-read 300 ms later so the row picks up the state Aria moved the task to.
        // Because run() reschedules itself for active tasks, a resumed task also restarts the
        // one-second poll.
        handler.postDelayed(this, 300);
    }

    /**
     * Rows are bound straight from tasks. Listeners are set on every bind because row views are
     * recycled across positions.
     */
    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_center, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DownloadEntity entity = tasks.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_task_center_title)).setText(AriaDownloadHandler.getInstance().getTitle(entity));
            ((ProgressBar) view.findViewById(R.id.pb_task_center_progress)).setProgress(entity.getPercent());
            ((TextView) view.findViewById(R.id.tv_task_center_state)).setText(stateText(entity));
            // Captures the entity from the last refresh. After the next run, a new bind captures
            // the fresh entity.
            view.setOnClickListener(v -> onTaskClick(entity));
            view.findViewById(R.id.tv_task_center_delete).setOnClickListener(v -> {
                AriaDownloadHandler.getInstance().delete(entity.getId());
                // Uses the same delayed re-read as a tap, so the deleted row disappears on the
                // next refresh.
                handler.postDelayed(FragmentTaskCenter.this, 300);
            });
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }
}
