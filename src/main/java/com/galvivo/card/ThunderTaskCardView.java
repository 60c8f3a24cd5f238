/*
 * Shows one download task's name, progress bar and status line, taken from the ThunderTaskModel
 * stored at bind time. In edit mode the check box replaces the delete button, and a tap only
 * toggles selection. Outside edit mode, a tap acts on the task's status through the
 * IThunderProvider from ComponentManager. It plays a finished file, stops a waiting or running
 * task and starts any other, then hands the tap to the base class.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemLogic;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DownloadPlayerCenter;

/**
 * A thunder task row (cards 21, 23) with a delete action (card action 0) and, in edit mode, a
 * check box. A tap outside edit mode plays a finished file, pauses a running task or restarts one.
 */
public class ThunderTaskCardView extends AbsCardItemView<ICardItemView<?>, ICardItemLogic<?>> {

    private CheckBox selectBox;
    private TextView nameView;
    private ProgressBar progressBar;
    private TextView statusView;
    private TextView deleteView;
    private ThunderTaskModel model;

    public ThunderTaskCardView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_thunder_task;
    }

    @Override
    protected void initViews(View root) {
        selectBox = root.findViewById(R.id.cb_thunder_task_select);
        nameView = root.findViewById(R.id.tv_thunder_task_name);
        progressBar = root.findViewById(R.id.pb_thunder_task_progress);
        statusView = root.findViewById(R.id.tv_thunder_task_status);
        deleteView = root.findViewById(R.id.tv_thunder_task_delete);
        // The listener reads the model field when clicked, so it sends whichever task the latest
        // bindData stored.
        deleteView.setOnClickListener(v -> sendCardAction(0, model));
    }

    @Override
    public void bindData(CardItemData data) {
        model = (ThunderTaskModel) data.getData();
        selectBox.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        selectBox.setChecked(data.isSelected());
        // Delete and the check box are never both visible; edit mode decides which one shows.
        deleteView.setVisibility(data.isEditMode() ? View.GONE : View.VISIBLE);
        nameView.setText(model.getName());
        progressBar.setProgress(model.getProgress());
        String size = Formatter.formatFileSize(getContext(), model.getDownloadSize());
        // The array is indexed by getStatus, so the status must be 0 to 4; any other value throws
        // ArrayIndexOutOfBoundsException. For example, status 1 at 42% gives "下载中 42%  " followed
        // by the formatted size.
        String[] states = {"等待中", "下载中 " + model.getProgress() + "%  " + size, "已完成  " + size, "下载失败，点击重试", "已暂停，点击继续"};
        statusView.setText(states[model.getStatus()]);
    }

    @Override
    protected void onCardClick() {
        CardItemData data = getItemData();
        if (data.isEditMode()) {
            // Selection is stored on the CardItemData, so bindData restores it after the row is
            // recycled; the box is then synced by hand.
            data.setSelected(!data.isSelected());
            selectBox.setChecked(data.isSelected());
            // An edit-mode tap returns here and never reaches super.onCardClick.
            return;
        }
        IThunderProvider provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (model.getStatus() == ThunderTaskModel.STATUS_FINISHED) {
            DownloadPlayerCenter.playLocal(getContext(), model.getLocalPath(), model.getName());
        } else if (model.getStatus() == ThunderTaskModel.STATUS_RUNNING || model.getStatus() == ThunderTaskModel.STATUS_WAITING) {
            provider.stopTask(model.getTaskId());
        } else {
            provider.startTask(model.getTaskId());
        }
        // Reached only outside edit mode, after the play, stop or start call.
        super.onCardClick();
    }
}
