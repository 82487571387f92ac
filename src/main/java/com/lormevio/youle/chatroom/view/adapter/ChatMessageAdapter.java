/*
 * Fills a ListView with chat room messages, one text view per row, styled by each message's
 * msgType. The bean's msgType picks the case: 1 is an entry hint, 3 is a text that may carry an
 * @-mention, 0 is a plain message, 2 is a gift notice whose names can be tapped, and 4 and 5 are
 * notices on an orange background. Rows are recycled through a ViewHolder stored as the row's tag,
 * so every case sets its own text and color over whatever the row held before. Tapping a name in a
 * gift message opens a RoomUserInfoCardDialogFragment. That needs setManagerList and
 * setSupportFragmentManager to have run first, since the spans read chatRoomBean and
 * fragmentManager when tapped.
 */
package com.lormevio.youle.chatroom.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentManager;

import com.lormevio.youle.R;
import com.lormevio.youle.account.api.AccountApi;
import com.lormevio.youle.account.api.AccountApiImp;
import com.lormevio.youle.chatroom.bean.ChatRoomBean;
import com.lormevio.youle.chatroom.bean.TextMessageBean;
import com.lormevio.youle.chatroom.view.RoomUserInfoCardDialogFragment;
import com.lormevio.youle.user.bean.UserBean;
import com.lormevio.youle.widget.AutoSplitTextView;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter
{
    private static final String TAG = ChatMessageAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * May be null, in which case the list shows no rows. NotifyAdapter replaces the reference
     * rather than copying the list.
     */
    private List<TextMessageBean> data;
    /**
     * Shared field, reassigned on every getView call, so it is only meaningful within that call.
     */
    private ViewHolder holder;
    /**
     * Supplies the current user's id, which decides whether a type 3 message is shown as addressed
     * to this user.
     */
    private AccountApi accountApi=new AccountApiImp();
    private List<UserBean> managerList;
    private UserBean owner;
    private FragmentManager fragmentManager;
    /**
     * Room passed to every profile card opened from a gift message; it stays null until
     * setManagerList runs.
     */
    private ChatRoomBean chatRoomBean;

    public ChatMessageAdapter(Context context,List<TextMessageBean> data)
    {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount()
    {

        return null == data ? 0 : data.size();
    }

    @Override
    public TextMessageBean getItem(int position)
    {

        // position must be within 0 to getCount() minus 1, since List.get throws otherwise.
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up on the next redraw.
     */
    public void NotifyAdapter(List<TextMessageBean>list)
    {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a fresh row is inflated and has its text view looked up; a recycled row takes the
        // holder from its tag.
        if (null == convertView)
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_chat_message, null);
            holder.tvcontent = convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips all styling below, so a recycled row keeps whatever it showed before.
        TextMessageBean bean = data.get(position);
        if (null != bean)
        {
            // Reset on every bind because types 4 and 5 switch the background to orange, and a
            // recycled row would keep it.
            holder.tvcontent.setBackground( mContext.getResources().getDrawable(R.drawable.bg_corners_black));
            if(1==bean.getMsgType()){
                //进入房间提示
                holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.chatrrom_msg_hint));
                holder.tvcontent.setText(bean.getMsg());
            }else{
                if(3==bean.getMsgType()){
                    //文本信息
                    if(null==accountApi){
                        accountApi=new AccountApiImp();
                    }
                    // A message addressed to the current user is shown in green as the nickname, a
                    // full-width colon, then the raw text, with no HTML.
                    if(accountApi.getUserId()==bean.getToUserId()){
                        holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.color00DF82));
                        holder.tvcontent.setText(bean.getNickName()+"："+bean.getMsg());
                    }else{
                        // Nickname, recipient and text are escaped with htmlEncode before going
                        // into the font tags, so markup typed by users shows as literal text.
                        // Example: nickname Ann, recipient Bob and text "@Bob hi" give content "
                        // hi", which is rendered as "Ann: " followed by "@Bob " in light blue and
                        // " hi" in white.
                        if (!TextUtils.isEmpty(bean.getMsg()) && !TextUtils.isEmpty(bean.getToUserName())) {
                            try {
                                holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.chatroom_msg_text_color));
                                String preFixStr = "";
                                if (!TextUtils.isEmpty(bean.getNickName())) {
                                    preFixStr += TextUtils.htmlEncode(bean.getNickName()) + ": ";
                                }
                                // replace removes every occurrence of the mention, not only the
                                // first.
                                String content = bean.getMsg().replace("@" + bean.getToUserName(), "");
                                preFixStr += "<font color='#7DDFFF'>@" + TextUtils.htmlEncode(bean.getToUserName()) + " </font><font color='#ffffff'>" + TextUtils.htmlEncode(content) + "</font>";
                                holder.tvcontent.setText(Html.fromHtml(preFixStr));
                            }catch (Exception e){}
                        } else {
                            // Without text or a recipient name the row shows the plain text, not
                            // what a recycled row held before.
                            holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.chatroom_msg_text_color));
                            holder.tvcontent.setText((TextUtils.isEmpty(bean.getNickName()) ? "" : bean.getNickName() + ": ") + (bean.getMsg() == null ? "" : bean.getMsg()));
                        }
                    }
                }else if(0==bean.getMsgType()){
                    // Plain message: the escaped nickname is followed by the escaped text in
                    // white, and a null text is shown as the word null.
                    holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.chatroom_msg_text_color));
                    String preFixStr = "";
                    if(!TextUtils.isEmpty(bean.getNickName())){
                        preFixStr += TextUtils.htmlEncode(bean.getNickName()) + ": ";
                    }
                    preFixStr += "<font color='#ffffff'>"+(bean.getMsg() == null ? "null" : TextUtils.htmlEncode(bean.getMsg()))+"</font>";
                    holder.tvcontent.setText(Html.fromHtml(preFixStr));
                }else if(2==bean.getMsgType()){
                    //送礼信息
                    holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.chatroom_send_gift_msg));
                    // Copied into finals so each span opens the card for the users of this
                    // message, even after the row is reused for another message.
                    final long fromUserId = bean.getFromUserId();
                    final String fromUserName = bean.getFromUserName();
                    final long toUserId = bean.getToUserId();
                    final String toUserName = bean.getToUserName();
                    String newMsgStr = bean.getMsg();
                    SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
                    mSpannableStringBuilder.append(newMsgStr);
                    // Tapping the sender's name builds a UserBean with only its id and nickname
                    // and shows the card with chatRoomBean and a third argument of 0.
                    ClickableSpan cs1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserBean userBean=new UserBean();
                            userBean.setId(fromUserId);
                            userBean.setNickname(fromUserName);
                            RoomUserInfoCardDialogFragment fragment = RoomUserInfoCardDialogFragment.newInstance(chatRoomBean, userBean, 0);
                            fragment.show(fragmentManager, RoomUserInfoCardDialogFragment.class.getSimpleName());
                        }

                        // Not calling super means the span takes neither the link color nor an
                        // underline, so the names keep the row's gift color.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };
                    // Same as the first span, but for the recipient.
                    ClickableSpan cs2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserBean userBean=new UserBean();
                            userBean.setId(toUserId);
                            userBean.setNickname(toUserName);
                            RoomUserInfoCardDialogFragment fragment = RoomUserInfoCardDialogFragment.newInstance(chatRoomBean, userBean, 0);
                            fragment.show(fragmentManager, RoomUserInfoCardDialogFragment.class.getSimpleName());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//去掉下划线
                        }
                    };
                    // The first span covers the sender's name where the message starts with it,
                    // and the second covers the first occurrence of toUserName; a name that is
                    // missing from the text gets no span. Example: "Ann gave Bob a rose" gives
                    // spans 0–3 and 9–12.
                    int start2 = toUserName == null ? -1 : newMsgStr.indexOf(toUserName);
                    if (fromUserName != null && newMsgStr.startsWith(fromUserName)) {
                        mSpannableStringBuilder.setSpan(cs1,0,fromUserName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    if (start2 >= 0) {
                        // The end index is start2 plus the name's length, so the span covers
                        // exactly the matched name.
                        mSpannableStringBuilder.setSpan(cs2,start2,start2 + toUserName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    holder.tvcontent.setText(mSpannableStringBuilder);
                    holder.tvcontent.setMovementMethod(AutoSplitTextView.LocalLinkMovementMethod.getInstance());//开始响应点击事件
                }else if(bean.getMsgType()==4) {
                    // 收麦信息
                    holder.tvcontent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corners_fe9300));
                    holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvcontent.setText("通知: "+bean.getNickName()+" 对 "+bean.getToUserName()+" 进行了收麦操作");
                } else if (bean.getMsgType() == 5) {
                    //插队信息
                    holder.tvcontent.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corners_fe9300));
                    holder.tvcontent.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvcontent.setText("通知: "+bean.getNickName()+" 对 "+bean.getToUserName()+" 进行了插队操作");
                }
                }
            }
        // A msgType outside 0 to 5 gets only the black background reset; its text and color are
        // left as the recycled row had them, or as the layout default on a fresh row.
        return convertView;
    }

    /**
     * Caches the row's single text view so recycled rows skip findViewById.
     */
    private final class ViewHolder
    {
        AutoSplitTextView tvcontent;
    }

    /**
     * 用于保存管理员列表
     */
    public void setManagerList(ChatRoomBean bean) {
        // bean must not be null. The owner and admin list are stored, and bean becomes the room
        // handed to every profile card opened from a gift span.
        managerList = bean.getAdmin();
        this.owner = bean.getOwner();
        chatRoomBean = bean;
    }

    /**
     * Used by the gift-name spans to show the profile card, so it must be set before a name is
     * tapped.
     */
    public void setSupportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

}
