/*
 * Fragment screen that lists thunder download tasks, with an edit mode, a drawer holding the
 * select-all and delete buttons, and an unread badge for finished downloads. Each reload starts a
 * new thread that queries the provider for the current tab, stores the result in tasks, and
 * signals WorkHandler. handleMessage then passes a null response to the list helper, and
 * buildCardItems ignores its argument and builds cards from tasks. Edit mode is switched only by
 * EditEvent type 0, which both the edit button and a finished bulk delete post, and the cards,
 * drawer and edit button all follow that one flag. The EventBus and ThunderObserver registrations
 * made in initViews are undone in onDestroy.
 */
package com.galvivo.module.download;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.MainTabActivity;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;
import com.molipp.android.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Download list for thunder tasks with two tabs: tab 1 holds the unfinished tasks, and tab 2 the
 * finished ones (STATUS_FINISHED). Tasks are queried on a background thread in run() and handed back
 * through WorkHandler to the list helper.
 */
public class FragmentThunder extends BaseListFragment implements View.OnClickListener, Runnable, WorkHandler.IWorkHandler, IDownloadInterface {

    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    private IThunderProvider thunderProvider;
    /**
     * This holds the latest query result. run() writes it from a worker thread and
     * deleteSelectedTasks writes it on the main thread, while buildCardItems reads it. It stays
     * null until the first query lands, and while it is null an empty list is built.
     */
    private List<ThunderTaskModel> tasks;

    /**
     * This is true while edit mode is on. Only onEditEvent changes it, and buildCardItems copies
     * it onto every card.
     */
    private boolean editing = false;
    /**
     * The value is 1 for the unfinished tab and 2 for the finished tab. It starts at 1 and only
     * selectTab changes it.
     */
    private int tabType = 1;

    /**
     * Pull-to-refresh and load-more are both off, because the list is filled only through
     * reloadTasks.
     */
    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.galvivo.bird.R.layout.activity_thunder;
    }

    /**
     * No URL is needed because the request type is local.
     */
    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void initViews() {
        viewHolder = new FragmentThunder.ViewHolder(getLayoutView());
        // When the fragment is hosted in the main tab screen, the back button and the storage info
        // are hidden.
        if (getActivity() instanceof MainTabActivity) {
            viewHolder.layoutBack.setVisibility(View.GONE);
            viewHolder.storageInfo.setVisibility(View.GONE);
        }
        // The top padding clears the status bar and the bottom padding clears the tab bar.
        getLayoutView().setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabBarHeight(getActivity()));

        // Later provider calls in run, refreshUnreadCount and both delete paths assume this lookup
        // found the thunder provider.
        thunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        workHandler = new WorkHandler(this);
        GsonWrapper.getInstance();
        // This registration is paired with the unregister call in onDestroy, which also undoes the
        // ThunderObserver registration below using the same arguments.
        EventBus.getDefault().register(this);

        viewHolder.drawerView.setOnClickListener(this);
        viewHolder.layoutBack.setOnClickListener(this);
        viewHolder.editButton.setOnClickListener(this);
        viewHolder.addButton.setOnClickListener(this);
        viewHolder.selectAllButton.setOnClickListener(this);
        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.subTitle1.setOnClickListener(this);
        viewHolder.subTitle2.setOnClickListener(this);
        viewHolder.selectAllButton.setOnClickListener(this);
        ThunderObserver.getInstance().register(this, listHelper);

        ((SimpleItemAnimator) viewHolder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        openDownloadFromIntent();
        refreshUnreadCount();
    }

    private void openDownloadFromIntent() {
        // With no intent data this returns. Otherwise the add dialog opens with the data URI
        // prefilled.
        if (getActivity().getIntent() == null || getActivity().getIntent().getData() == null) return;
        String url = getActivity().getIntent().getData().toString();
        DialogDownloadAdd.showWithUrl(getActivity(), url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBtDownloadEvent(BtDownloadEvent event) {
        reloadTasks();
    }

    @Override
    public void onClick(View view) {
        // The checks have no else, and since each view id matches at most one branch, a click runs
        // one action at most.
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }

        if (view.getId() == R.id.iv_edit) {
            EventBus.getDefault().post(new EditEvent(0));
        }

        if (view.getId() == R.id.iv_add) {
            DialogDownloadAdd.show(getActivity());
        }

        if (view.getId() == R.id.tv_btn_all) {
            // The button's new selected state is applied to every item, and its label flips
            // between the two texts.
            viewHolder.selectAllButton.setSelected(!viewHolder.selectAllButton.isSelected());
            for (int index = 0; index < getData().size(); index++) {
                getData().get(index).setSelected(viewHolder.selectAllButton.isSelected());
            }
            viewHolder.selectAllButton.setText(viewHolder.selectAllButton.isSelected() ? "\u5168\u4e0d\u9009" : "\u5168\u9009");
            notifyDataChanged();
        }

        if (view.getId() == com.galvivo.bird.R.id.tv_sub_title_1) {
            selectTab(1);
        }
        // Opening the finished tab resets the stored unread counter to 0. Because selectTab and
        // refreshUnreadCount each call reloadTasks, this click starts two queries.
        if (view.getId() == com.galvivo.bird.R.id.tv_sub_title_2) {
            selectTab(2);
            DefaultSPTools.getInstance().putInt("download_finish_unread_count", 0);
            refreshUnreadCount();
        }

        if (view.getId() == R.id.tv_btn_delete) {
            deleteSelectedTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThunderObserver.getInstance().unregister(this, listHelper);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        // Other event types are ignored.
        if (event.type == 0) {
            editing = !editing;
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setEditMode(editing);
            }

            notifyDataChanged();
            if (editing) {
                // The drawer listener updates the margin and the edit button when the open or
                // close animation finishes.
                viewHolder.drawerView.open(drawerListener);
            } else {
                viewHolder.drawerView.close(drawerListener);
            }
        }
    }

    /**
     * Each callback acts only when editing still matches the drawer's new state. If edit mode
     * flipped again before the callback arrived, the callback does nothing.
     */
    public DrawerListener drawerListener = new DrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            if (!editing) {
                updateDrawerMargin();
                viewHolder.editButton.setSelected(false);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (editing) {
                updateDrawerMargin();
                viewHolder.editButton.setSelected(true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The list is re-queried every time the fragment resumes.
        reloadTasks();
    }

    @Override
    public void run() {
        // tab 1 lists the unfinished tasks, tab 2 the finished ones
        int tab = tabType;
        List<ThunderTaskModel> result = tab == 1 ? thunderProvider.queryTaskByExceptStatus(ThunderTaskModel.STATUS_FINISHED) : thunderProvider.queryTaskByStatus(ThunderTaskModel.STATUS_FINISHED);
        // tasks is written on this background thread, only while the queried tab is still the
        // selected one, and read when the handler runs. Message -1 carries no data and only
        // triggers handleMessage.
        if (tab == tabType) tasks = result;
        workHandler.sendEmptyMessage(-1);
    }

    public void updateDrawerMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.statefulLayout.getLayoutParams();
        int bottom = (int) (getResources().getDimension(com.galvivo.bird.R.dimen.favorite_margin_bottom) - getResources().getDimension(com.galvivo.bird.R.dimen.storage_layout_hight));
        // While editing, the margin is the first dimension minus the second, truncated to int,
        // minus density times 10, and otherwise it is 0. For example, 60 and 20 px at density 3
        // give 60 - 20 - 30 = 10.
        params.bottomMargin = editing ? bottom - density * 10 : 0;
        viewHolder.statefulLayout.setLayoutParams(params);
    }

    public void refreshUnreadCount() {
        int unreadCount = DefaultSPTools.getInstance().getInt("download_finish_unread_count", 0);
        // The badge shows only for a positive count. The finished total is the STATUS_FINISHED count,
        // matching tab 2.
        viewHolder.unreadCount.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        viewHolder.unreadCount.setText(unreadCount + "");
        // This count is queried synchronously on the calling thread, unlike the list reload that
        // follows.
        viewHolder.finishCount.setText(thunderProvider.queryDownloadCount(ThunderTaskModel.STATUS_FINISHED) + "");
        reloadTasks();
    }

    public void reloadTasks() {
        // Each call starts a fresh, unpooled thread running run(), and nothing cancels queries
        // that are already running.
        new Thread(this).start();
    }

    @Override
    public void handleMessage(Message message) {
        // The message contents are ignored, and the helper gets a null response with true.
        listHelper.handleResponse(null, true);
    }

    @Override
    public List<CardItemData> buildCardItems(String response) {
        List<CardItemData> result = new ArrayList<>();
        if (tasks == null) {
            return result;
        }

        for (int index = 0; index < tasks.size(); index++) {
            String json = tasks.get(index).getExtraJson();
            DramaBean dramaBean;
            try {
                dramaBean = GsonHelper.getInstance().fromJson(json, DramaBean.class);
            } catch (Exception ex) {
                dramaBean = new DramaBean();
            }
            // A null parse result gives card type 23. Any non-null bean gives type 21, including
            // the empty bean substituted after a parse exception.
            if (dramaBean == null) {
                result.add(new CardItemData(23, tasks.get(index)));
            } else {
                result.add(new CardItemData(21, tasks.get(index)));
            }
            // The list is never empty here, so this sets edit mode on the card just added.
            if (!CollectionUtil.isEmpty(result)) {
                result.get(result.size() - 1).setEditMode(editing);
            }
        }
        return result;
    }

    @Override
    public void onCardAction(int actionType, Object data, AbsCardItemView cardItemView) {
        super.onCardAction(actionType, data, cardItemView);
        // Action 0 asks for confirmation first. On confirm, the single task is stopped, deleted
        // and the list reloaded, and the dialog is dismissed whichever way the user answers.
        if (actionType == 0) {
            final ThunderTaskModel model = (ThunderTaskModel) data;
            final SampleDialog dialog = new SampleDialog(getActivity());
            dialog.setTitle("\u5220\u9664\u63d0\u793a");
            dialog.setMessage("\u786e\u8ba4\u5220\u9664\u201c" + model.getName() + "\u201d?");
            dialog.setOnResultListener(result -> {
                if (result) {
                    thunderProvider.stopTask(model.getTaskId());
                    List<String> list = new ArrayList<>();
                    list.add(model.getTaskId());
                    thunderProvider.delete(list);
                    reloadTasks();
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    private void selectTab(int tabType) {
        // The field is set before the reload, so the worker thread reads the new tab.
        this.tabType = tabType;
        viewHolder.subTitle1.setSelected(tabType == 1);
        viewHolder.subTitle2.setSelected(tabType == 2);
        viewHolder.subTitle1.setTextColor(getResources().getColor(tabType == 1 ? com.galvivo.adv.R.color.color_red : com.galvivo.adv.R.color.color_gran));
        viewHolder.subTitle2.setTextColor(getResources().getColor(tabType == 2 ? com.galvivo.adv.R.color.color_red : com.galvivo.adv.R.color.color_gran));
        reloadTasks();
    }

    private void deleteSelectedTasks() {
        // Only the selected tasks are stopped, so an empty selection stops none.
        List<String> deleteList = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                String taskId = ((ThunderTaskModel) getData().get(i).getData()).getTaskId();
                deleteList.add(taskId);
                thunderProvider.stopTask(taskId);
            }
        }
        if (deleteList.isEmpty()) {
            CommonToast.show("\u60a8\u8fd8\u6ca1\u9009\u4e2d\u8981\u5220\u9664\u9879!");
            return;
        }
        // The state returns to CONTENT straight after reloadTasks starts the query, without
        // waiting for it to finish.
        listHelper.setState(AbsStatefulLayout.State.PROGRESS);
        thunderProvider.delete(deleteList);
        CommonToast.show("\u5220\u9664\u6210\u529f!");
        // Posting EditEvent 0 flips editing, which leaves edit mode when the delete was made from
        // it.
        EventBus.getDefault().post(new EditEvent(0));
        // queryTask fills tasks with every task, whatever its status, until the reload started
        // next replaces it with the current tab's tasks.
        tasks = thunderProvider.queryTask();
        reloadTasks();
        listHelper.setState(AbsStatefulLayout.State.CONTENT);

    }

    /**
     * This opens the fragment inside the single-top host activity.
     */
    public static void launch(Context context) {
        BirdCommentActivitySingleTop.start(context, FragmentThunder.class);
    }

    static class ViewHolder {
        LinearLayout layoutBack;
        ImageView editButton;
        ImageView addButton;
        TextView subTitle1;
        TextView subTitle2;
        RecyclerView recyclerView;
        StatefulLayout statefulLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;
        LayoutStorageInfo storageInfo;
        TextView unreadCount;
        TextView finishCount;

        /**
         * Every view is looked up once, with ids taken from several modules' R classes.
         */
        ViewHolder(View view) {
            layoutBack = view.findViewById(R.id.layout_back);
            TextView tvTitle = view.findViewById(com.galvivo.danmu.R.id.tv_title);
            addButton = view.findViewById(R.id.iv_add);
            editButton = view.findViewById(R.id.iv_edit);
            RelativeLayout layoutTitle = view.findViewById(com.galvivo.bird.R.id.layout_title);

            subTitle1 = view.findViewById(com.galvivo.bird.R.id.tv_sub_title_1);
            subTitle2 = view.findViewById(com.galvivo.bird.R.id.tv_sub_title_2);
            RelativeLayout layoutSubTitle = view.findViewById(com.galvivo.bird.R.id.layout_sub_title);
            storageInfo = view.findViewById(R.id.layout_storage_info);


            recyclerView = view.findViewById(com.galvivo.adv.R.id.recycler_view);
            SwipeRefreshLayout layoutRefresh = view.findViewById(com.galvivo.adv.R.id.layout_refresh);
            statefulLayout = view.findViewById(com.galvivo.adv.R.id.layout_state);

            selectAllButton = view.findViewById(R.id.tv_btn_all);
            deleteButton = view.findViewById(R.id.tv_btn_delete);
            drawerView = view.findViewById(R.id.drawer_view);

            unreadCount = view.findViewById(com.galvivo.bird.R.id.tv_unread_count);
            finishCount = view.findViewById(com.galvivo.bird.R.id.tv_finish_count);
        }
    }
}
