/*
 * Holds the child views of one inflated chat row. getView looks them up once per inflation and
 * gets them back later through the view tag. The left and right layouts fill the same fields from
 * different view ids.
 */
package com.solberix.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberix.emoji.custom.EmojiTextView;
import com.pnikosis.materialishprogress.ProgressWheel;

class MessageViewHolder {

	public RelativeLayout messageContainer;
	public RelativeLayout avchatContainer;
	
	public Button arrowButton;
	
	public EmojiTextView messageText;
	public TextView timestamp;
	public TextView avchatMessage;
	public TextView avchatTimestamp;
	public ImageView imageMessage;
	public ImageView videoButton;
	public ImageView videoImage;
	public ProgressWheel videoProgress;

}
