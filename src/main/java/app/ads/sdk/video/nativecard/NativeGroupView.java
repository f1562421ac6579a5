/*
 * Builds one image card per ad slot of a group and lays the cards out in this horizontal row. show
 * makes the row each card's host, then passes the row itself to the outer host. Views handed back
 * through onViewAction get equal weight. Clicks and dismissal go to every card, and dismissal also
 * detaches the row and notifies the close listener.
 */
package app.ads.sdk.video.nativecard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads.base.common.viewhelper.ViewHelper;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.ads.nativecard.ImageCard;
import app.ui.banner.image.OnCloseListener;
import app.ui.banner.image.ViewCallback;

/** The native ads of one group side by side: an image card each, shown in this row on the host. */
public class NativeGroupView extends LinearLayout implements ViewCallback, ViewHost {
    public final String groupId;
    public final List<ImageCard> cards = new ArrayList<>();
    public ViewHost host;
    public OnCloseListener closeListener;

    public NativeGroupView(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
        for (AdSlot2 slot : AdManager2.getInstance().getGroup(groupId)) {
            // Slots with no bean are skipped, so the row can hold fewer cards than the group has
            // slots.
            if (slot.bean != null) {
                cards.add(new ImageCard(context, slot.bean));
            }
        }
    }

    @Override
    public void show(ViewHost host) {
        this.host = host;
        for (ImageCard card : cards) {
            card.show(this);
        }
        host.onViewAction(this, groupId);
    }

    @Override
    public void onClick() {
        for (ImageCard card : cards) {
            card.onClick();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        closeListener = onCloseListener;
    }

    @Override
    public void dismiss() {
        for (ImageCard card : cards) {
            card.dismiss();
        }
        ViewHelper.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public Activity getActivity() {
        // Valid only after show, which sets host.
        return host.getActivity();
    }

    @Override
    public void onViewAction(View view, String action) {
        // Width 0 with weight 1 splits the row evenly: three views each get a third of its width.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}
