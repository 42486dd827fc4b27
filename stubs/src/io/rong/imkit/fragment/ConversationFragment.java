// Stand-in for the Rong IM kit's ConversationFragment (a chat service, not served): a TextView that
// shows the conversation its URI names (the "targetId" query parameter, else the last path segment).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private TextView textView;

    public ConversationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        showConversation();
        return textView;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        showConversation();
    }

    public Uri getUri() {
        return uri;
    }

    private void showConversation() {
        if (textView == null || uri == null) {
            return;
        }
        String target = uri.getQueryParameter("targetId");
        textView.setText(target != null ? target : uri.getLastPathSegment());
    }
}
