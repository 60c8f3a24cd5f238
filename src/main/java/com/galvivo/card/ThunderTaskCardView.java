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
 * A thunder task row (cards 21 and 23): name, progress and status, a delete action (card action 0)
 * and, in edit mode, a check box for the selection. A tap outside edit mode plays a finished file,
 * pauses a running task and starts a stopped or failed one again.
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
        deleteView.setOnClickListener(v -> {
            if (model != null) sendCardAction(0, model);
        });
    }

    @Override
    public void bindData(CardItemData data) {
        model = (ThunderTaskModel) data.getData();
        selectBox.setVisibility(data.isEditMode() ? View.VISIBLE : View.GONE);
        selectBox.setChecked(data.isSelected());
        deleteView.setVisibility(data.isEditMode() ? View.GONE : View.VISIBLE);
        nameView.setText(model.getName());
        progressBar.setProgress(model.getProgress());
        progressBar.setVisibility(model.getStatus() == ThunderTaskModel.STATUS_FINISHED ? View.GONE : View.VISIBLE);
        statusView.setText(statusText(getContext(), model));
    }

    static String statusText(Context context, ThunderTaskModel model) {
        String done = Formatter.formatFileSize(context, model.getDownloadSize());
        String total = model.getTotalSize() > 0 ? Formatter.formatFileSize(context, model.getTotalSize()) : "未知大小";
        switch (model.getStatus()) {
            case ThunderTaskModel.STATUS_WAITING:
                return "等待中";
            case ThunderTaskModel.STATUS_RUNNING:
                return "下载中 " + model.getProgress() + "%  " + done + "/" + total;
            case ThunderTaskModel.STATUS_FINISHED:
                return "已完成  " + done;
            case ThunderTaskModel.STATUS_FAILED:
                return "下载失败，点击重试";
            default:
                return "已暂停 " + done + "/" + total + "，点击继续";
        }
    }

    @Override
    protected void onCardClick() {
        CardItemData data = getItemData();
        if (data == null || model == null) return;
        if (data.isEditMode()) {
            data.setSelected(!data.isSelected());
            selectBox.setChecked(data.isSelected());
            return;
        }
        if (model.getStatus() == ThunderTaskModel.STATUS_FINISHED) {
            DownloadPlayerCenter.playLocal(getContext(), model.getLocalPath(), model.getName());
        } else {
            IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
            if (provider == null) return;
            if (model.getStatus() == ThunderTaskModel.STATUS_RUNNING || model.getStatus() == ThunderTaskModel.STATUS_WAITING) {
                provider.stopTask(model.getTaskId());
            } else {
                provider.startTask(model.getTaskId());
            }
        }
        super.onCardClick();
    }
}
