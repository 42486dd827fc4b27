/*
 * Sets up the chat screen's embedded Rong conversation fragment and its action bar title. When the
 * IM client exists and the intent carries a data URI, that URI goes to the fragment unchanged. Its
 * "title" query parameter, or else the title extra, becomes the heading. Otherwise the heading is
 * the locally stored user name for targetId, and a private-conversation URI is built and handed to
 * the fragment. Without an IM client the user is sent to login.
 */
package com.brarilio.patient.ui.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brarilio.patient.App;
import com.brarilio.patient.R;
import com.brarilio.patient.database.DBManager;
import com.brarilio.patient.database.UserInfos;
import com.brarilio.patient.database.UserInfosDao;
import com.brarilio.patient.library.activity.BaseActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_msg_conversation)
public class ConversationStaticActivity extends BaseActivity {

    @Extra
    String targetId;
    @Extra
    String title="聊天";
    @AfterViews
    void init(){
        // Both checks must pass before the fragment is touched; if either fails, the else branch
        // sends the user to login.
        if(RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
        ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        Intent intent = getIntent();
        if(intent != null) {
            Uri uri = getIntent().getData();
            if(uri != null) {
                String title = uri.getQueryParameter("title");
                if(StringUtils.isNotEmpty(title)){
                    setActionBarTitle(title);
                }else{
                    setActionBarTitle(this.title);
                }
                fragment.setUri(uri);
                // Returning here keeps the built URI below from replacing the incoming one.
                return;
            }
        }
            // With an empty targetId no title is set on this path, and the built URI carries no
            // targetId.
            if(StringUtils.isNotEmpty(targetId)){
                UserInfosDao mUserInfosDao=DBManager.getInstance(this).getDaoSession().getUserInfosDao();
                // unique() gives null when no stored user matches, which falls back to the title
                // extra below.
                UserInfos infos= mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(targetId)).unique();
                if(infos!=null){
                    String name=infos.getUsername();
                    if(StringUtils.isNotBlank(name)){
                        setActionBarTitle(name);
                    }else{
                        setActionBarTitle(title);
                    }
                }else{
                    setActionBarTitle(title);
                }
            }
        // The path is the package as authority, then "activity_msg_conversation", then the
        // lowercased PRIVATE type name; the query parameters keyed by the PRIVATE and DISCUSSION
        // type names are both set to "false".
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("activity_msg_conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase()).appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false").appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").build();
        if(!TextUtils.isEmpty(targetId)) {
            uri = uri.buildUpon().appendQueryParameter("targetId", targetId).build();
        }
        fragment.setUri(uri);
        }else {
            App.toLogin(this);
        }
    }

}
