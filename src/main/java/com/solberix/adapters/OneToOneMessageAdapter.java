/*
 * Shows a one-to-one chat as a list with two row layouts: sent messages on the right and received
 * ones on the left, chosen by the message's self flag. getView inflates and colors a row only when
 * no recycled view is given, storing its views in a MessageViewHolder tag. It then switches on the
 * message's type string to lay out text, images, links, files, video states, call status or a
 * chatroom invite. Click listeners made on each bind carry the message, or its split fields, to
 * the matching handler. For each side, only the row at the highest position bound so far shows its
 * timestamp.
 */
package com.solberix.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LongSparseArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bgobsession.cometchat.R;
import com.solberix.factories.LocalStorageFactory;
import com.solberix.jsonphp.Audiochat;
import com.solberix.jsonphp.Avchat;
import com.solberix.jsonphp.Chatrooms;
import com.solberix.jsonphp.JsonPhp;
import com.solberix.jsonphp.MobileTheme;
import com.solberix.models.OneOnOneMessage;
import com.solberix.plugins.Smilies;
import com.solberix.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class OneToOneMessageAdapter extends ArrayAdapter<OneOnOneMessage> {

	/**
	 * Package-visible so the spans and click handlers in this package can use it as a context.
	 */
	Activity activity;

	private static final int VIEW_TYPE_LEFT = 0;
	private static final int VIEW_TYPE_RIGHT = 1;
	/**
	 * Must equal the number of distinct values getItemViewType returns, so the list reuses a row
	 * only for the same side's layout.
	 */
	private static final int VIEW_TYPE_COUNT = 2;
	
	/**
	 * Video thumbnails keyed by message id. The field is static, but each constructor call
	 * replaces it with a new empty map, so every adapter uses the map made most recently.
	 */
	private static LongSparseArray<Bitmap> thumbnailCache;

	/**
	 * Highest position bound so far for right and left rows, ignoring type "1" rows; -1 means none
	 * yet.
	 */
	private int lastRightPosition = -1;
	private int lastLeftPosition = -1;
	
	/**
	 * RGB_565 uses two bytes per pixel, half of ARGB_8888, for decoding local image files.
	 */
	private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public OneToOneMessageAdapter(Activity activity,
			List<OneOnOneMessage> messages) {
		// This layout id only satisfies the super constructor; getView inflates its own layout for
		// each side.
		super(activity, R.layout.custom_chat_message_one_on_one_left, messages);
		
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		this.activity = activity;
		thumbnailCache = new LongSparseArray<Bitmap>();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// An emptied list resets both markers. Otherwise new rows at low positions would never
		// pass the old high markers and would all hide their timestamps.
		if (getCount() == 0) {
			lastRightPosition = -1;
			lastLeftPosition = -1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		OneOnOneMessage m = getItem(position);
		// A self value of 0 goes left; any other value goes right.
		return (m.self == 0) ? VIEW_TYPE_LEFT : VIEW_TYPE_RIGHT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// In the recycled branch below, this fresh holder is replaced by the one stored in the
		// tag.
		MessageViewHolder holder = new MessageViewHolder();

		if (convertView == null) {
			MobileTheme mt = JsonPhp.getInstance().getMobileTheme();
			String lBubble = "";
			String lBubbleText = "";
			String rBubble = "";
			String rBubbleText = "";
			// The theme's bubble colors are used only if all four are set. Otherwise fixed values
			// apply, and the right bubble takes the CSS tab title background color.
			if (mt != null && mt.getLeftBubbleColor() != null
					&& mt.getLeftBubbleTextColor() != null
					&& mt.getRightBubbleColor() != null
					&& mt.getRightBubbleTextColor() != null) {
				lBubble = mt.getLeftBubbleColor();
				lBubbleText = mt.getLeftBubbleTextColor();
				rBubble = mt.getRightBubbleColor();
				rBubbleText = mt.getRightBubbleTextColor();
			} else {
				lBubble = "#EBEBEB";
				lBubbleText = "#000000";
				rBubble = JsonPhp.getInstance().getCss().getTabTitleBackground();
				rBubbleText = "#FFFFFF";
			}
			// The layout is chosen only at inflation. The two view-type overrides make sure a
			// recycled view always comes from the same side.
			if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.custom_chat_message_one_on_one_right, parent,
						false);
				holder.messageText = convertView
						.findViewById(R.id.textViewOneOnOneMessageRight);
				holder.timestamp = convertView
						.findViewById(R.id.textViewOneOnOneTimestampRight);
				holder.imageMessage = convertView
						.findViewById(R.id.imageViewOneOnOneImageMessageRight);
				holder.videoImage = convertView
						.findViewById(R.id.imageViewOneOnOneVideoMessageRight);
				holder.videoButton = convertView
						.findViewById(R.id.imageViewOneOnOneVideoMessageButton);
				holder.messageContainer = convertView
						.findViewById(R.id.linearLayoutParentOneOnOneMessageRightContainer);
				holder.avchatContainer = convertView
						.findViewById(R.id.relativeLayoutAVchatMessageContainer);
				holder.avchatTimestamp = convertView
						.findViewById(R.id.textViewAVchatMessageTimeStamp);
				holder.avchatMessage = convertView
						.findViewById(R.id.textViewAVchatMessage);
				holder.arrowButton = convertView.findViewById(R.id.rightArrow);
				holder.videoProgress = convertView.findViewById(R.id.progressWheelVideo);
				
				// The arrow's background is a layer list whose tagged layer is a rotated shape.
				// Its inner GradientDrawable is tinted to match the bubble.
				RotateDrawable rightArrowRotation = (RotateDrawable) ((LayerDrawable) holder.arrowButton.getBackground())
						.findDrawableByLayerId(R.id.layerItemRightArrow);
				GradientDrawable rightArrow = (GradientDrawable) rightArrowRotation.getDrawable();
				// Color strings must be in a form Color.parseColor accepts, such as #RRGGBB, or it
				// throws IllegalArgumentException.
				rightArrow.setColor(Color.parseColor(rBubble));
				
				// Tinting happens only at inflation, so a recycled row keeps the colors it was
				// inflated with.
				GradientDrawable bubbleRight = (GradientDrawable) holder.messageContainer.getBackground();
				bubbleRight.setColor(Color.parseColor(rBubble));
				holder.messageText.setTextColor(Color.parseColor(rBubbleText));
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.custom_chat_message_one_on_one_left, parent,
						false);
				holder.messageText = convertView
						.findViewById(R.id.textViewOneToOneMessageLeft);
				holder.timestamp = convertView
						.findViewById(R.id.textViewOneOnOneTimestampLeft);
				holder.imageMessage = convertView
						.findViewById(R.id.imageViewOneOnOneImageMessageLeft);
				holder.videoImage = convertView
						.findViewById(R.id.imageViewOneOnOneVideoMessageLeft);
				holder.videoButton = convertView
						.findViewById(R.id.imageViewOneOnOneVideoMessageButton);
				holder.messageContainer = convertView
						.findViewById(R.id.linearLayoutParentOneOnOneMessageLeftContainer);
				holder.avchatContainer = convertView
						.findViewById(R.id.relativeLayoutAVchatMessageContainer);
				holder.avchatTimestamp = convertView
						.findViewById(R.id.textViewAVchatMessageTimeStamp);
				holder.avchatMessage = convertView
						.findViewById(R.id.textViewAVchatMessage);
				holder.arrowButton = convertView.findViewById(R.id.leftArrow);
				holder.videoProgress = convertView.findViewById(R.id.progressWheelVideo);
				
				RotateDrawable leftArrowRotation = (RotateDrawable) ((LayerDrawable) holder.arrowButton.getBackground())
						.findDrawableByLayerId(R.id.layerItemRightArrow);
				GradientDrawable leftArrow = (GradientDrawable) leftArrowRotation.getDrawable();
				leftArrow.setColor(Color.parseColor(lBubble));
				
				GradientDrawable bubbleLeft = (GradientDrawable) holder.messageContainer.getBackground();
				bubbleLeft.setColor(Color.parseColor(lBubble));
				holder.messageText.setTextColor(Color.parseColor(lBubbleText));
			}	

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		final OneOnOneMessage message = getItem(position);
		// Restored on every bind because call rows change them, and the row may be reused for
		// another type.
		holder.arrowButton.setVisibility(View.VISIBLE);
		holder.messageContainer.setVisibility(View.VISIBLE);
		holder.avchatContainer.setVisibility(View.GONE);
		// Type "1" rows are skipped so they never become the timestamped row of their side.
		if (!("1".equals(message.type))) {
			if (getItemViewType(position) == VIEW_TYPE_RIGHT) {
				/* Right Message */
				if (lastRightPosition < position) {
					lastRightPosition = position;
				}
			} else {
				/* Left Message */
				if (lastLeftPosition < position) {
					lastLeftPosition = position;
				}
			}
		}

		// Each branch sets the visibility of the views it needs, because the holder may still
		// carry settings from another type. A null type makes this string switch throw
		// NullPointerException.
		switch (message.type) {

		case "1":
			// The bubble, arrow and row timestamp are hidden. The call container shows the styled
			// status text with its own timestamp.
			holder.messageContainer.setVisibility(View.GONE);
			holder.avchatContainer.setVisibility(View.VISIBLE);
			holder.arrowButton.setVisibility(View.GONE);
			holder.timestamp.setVisibility(View.GONE);
			holder.avchatMessage.setText(buildCallStatusText(message.message));
			holder.avchatTimestamp.setText(CommonUtils
					.convertTimestampToDate(message.sentTimestamp));
			break;
		case "3":
			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.imageMessage.setVisibility(View.VISIBLE);
			// Shows only a placeholder here; tapping hands the message to
			// ImageDownloadClickListener.
			holder.imageMessage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.thumbnail_default));
			holder.imageMessage
					.setOnClickListener(new ImageDownloadClickListener(this,
							message));

			break;
		case "8":
			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.imageMessage.setVisibility(View.VISIBLE);

			// Here message.message holds a local path. An existing file is decoded directly.
			// Otherwise a save from imageUrl is started with a null view, so this bind does not
			// show the result.
			File f = new File(message.message);
			if (f.exists()) {
				try {
					holder.imageMessage.setImageBitmap(BitmapFactory.decodeFile(
							message.message, decodeOptions));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// For "/sdcard/app/pic.jpg" this gives "pic.jpg". A path with no slash gives
				// lastIndexOf -1 and so the whole string.
				String fileName = message.message.substring(message.message
						.lastIndexOf("/") + 1);
				LocalStorageFactory.saveIncomingImage(fileName,
						message.imageUrl, null, false, String
								.valueOf(message.remoteId), false);
			}
			holder.imageMessage
					.setOnClickListener(new OpenFileClickListener(this, message));
			break;
		case "2":
			holder.messageText.setVisibility(View.VISIBLE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			// LinkMovementMethod lets the ChatroomInviteSpan inside the text receive taps.
			holder.messageText.setMovementMethod(LinkMovementMethod
					.getInstance());
			holder.messageText
					.setText(buildChatroomInviteText(message.message));
			break;
		case "7":

			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);

			holder.imageMessage.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.thumbnail_default));
			// The pipe is escaped because split takes a regex. params[0] is shown as text, and the
			// whole array goes to LinkClickListener.
			String params[] = message.message.split("\\|");
			holder.imageMessage.setVisibility(View.VISIBLE);

			holder.messageText.setText(params[0]);
			holder.imageMessage.setOnClickListener(new LinkClickListener(this,
					params));
			break;

		case "9":

			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.messageText.setVisibility(View.VISIBLE);
			holder.imageMessage.setVisibility(View.VISIBLE);

			// Requires at least two pipe-separated fields: a label and a local file path. With
			// fewer, param[1] throws ArrayIndexOutOfBoundsException.
			final String param[] = message.message.split("\\|");
			holder.messageText.setText(param[0]);

			File file = new File(param[1]);
			if (file.exists()) {
				try {
					holder.imageMessage.setImageBitmap(BitmapFactory.decodeFile(
							param[1], decodeOptions));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String fileName = param[1].substring(param[1].lastIndexOf("/") + 1);

				// Here the row's image view is passed, where the "8" branch passes null.
				LocalStorageFactory.saveIncomingImage(fileName,
						message.imageUrl, holder.imageMessage, false, String
								.valueOf(message.remoteId), true);
			}

			holder.imageMessage.setOnClickListener(new FileClickListener(this,
					param));

			break;

		case "4":

			holder.messageText.setVisibility(View.GONE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			// Placeholder thumbnail plus download button. Tapping the thumbnail starts the
			// download, and the button is the view the listener hides once it does.
			holder.videoButton.setImageResource(R.drawable.download_video_button);
			holder.videoButton.setVisibility(View.VISIBLE);

			holder.videoImage
					.setImageResource(R.drawable.thumbnail_default);
			holder.videoImage.setVisibility(View.VISIBLE);

			holder.videoImage.setOnClickListener(new DownloadVideoClickListener(
					this, message, holder.videoProgress, holder.videoButton));
			
			break;
			
		case "5":
			// message.message is a local video path. When that file is missing, the row falls back
			// to a "File not found!" label and a download button.
			if (new File(message.message).exists()) {
				holder.messageText.setVisibility(View.GONE);
				holder.imageMessage.setVisibility(View.GONE);
				holder.videoProgress.setVisibility(View.GONE);
				holder.videoButton
						.setImageResource(R.drawable.play_video_button);
				holder.videoButton.setVisibility(View.VISIBLE);

				holder.videoImage.setVisibility(View.VISIBLE);
				
				
				// Cached by message id, so rebinding doesn't query MediaStore or decode the video
				// again. A null thumbnail, or an exception before put, leaves nothing usable
				// cached, so the next bind tries again.
				if (thumbnailCache.get(message.id) == null) {
					Cursor videoCursor = null;
					try {
						Bitmap thumbnail = null;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						// A sample size of 2 halves the width and height, giving a quarter of the
						// pixels.
						options.inSampleSize = 2;
						
						Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						String[] projection = {MediaStore.Video.VideoColumns._ID};

						// Looks up the media-store id whose DATA column matches the path through a
						// LIKE argument.
						videoCursor = activity.getContentResolver()
						.query(uri, projection, MediaStore.Video.VideoColumns.DATA + " like ?", new String[] { message.message }, null);
						
						videoCursor.moveToFirst();
						if (videoCursor != null && videoCursor.getCount() != 0) {
							long videoID = videoCursor.getLong(0);
							// MediaStore's MINI_KIND thumbnail for the matched media-store id.
							thumbnail = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), videoID, MediaStore.Video.Thumbnails.MINI_KIND, options);
							holder.videoImage.setImageBitmap(thumbnail);
							thumbnailCache.put(message.id, thumbnail);
						} else {
							// With no media-store entry for the file, the thumbnail is decoded
							// from the video file itself.
							thumbnail = ThumbnailUtils.createVideoThumbnail(message.message, MediaStore.Video.Thumbnails.MINI_KIND);
							holder.videoImage.setImageBitmap(thumbnail);
							thumbnailCache.put(message.id, thumbnail);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Closing in finally releases the cursor on both success and exception.
						if (videoCursor != null) {
							videoCursor.close();
						}
					}
				} else {
					holder.videoImage.setImageBitmap(thumbnailCache.get(message.id));
				}

				holder.videoImage.setOnClickListener(new OpenFileClickListener(
						this, message));
				
			} else {
				holder.imageMessage.setVisibility(View.GONE);
				holder.messageText.setVisibility(View.VISIBLE);
				holder.messageText.setText("File not found!");
				holder.videoProgress.setVisibility(View.GONE);
				holder.videoButton
						.setImageResource(R.drawable.download_video_button);
				holder.videoButton.setVisibility(View.VISIBLE);

				// In this branch the download starts from the button, whereas the "4" branch
				// listens on the thumbnail.
				holder.videoButton.setOnClickListener(new DownloadVideoClickListener(
						this, message, holder.videoProgress, holder.videoButton));
				
			}
			break;

		case "10":
			
			// In-progress state set by DownloadVideoClickListener: a placeholder thumbnail with a
			// spinning wheel and no button.
			holder.messageText.setVisibility(View.GONE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoImage
					.setImageResource(R.drawable.thumbnail_default);
			holder.videoImage.setVisibility(View.VISIBLE);
			holder.videoProgress.setVisibility(View.VISIBLE);
			holder.videoProgress.spin();
			holder.videoButton.setVisibility(View.GONE);
			break;

		case "6":
			// Spinner only; the text, image and button are hidden.
			holder.messageText.setVisibility(View.GONE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);

			holder.videoProgress.setVisibility(View.VISIBLE);
			holder.videoProgress.spin();

			break;

		case "0":
			holder.messageText.setVisibility(View.VISIBLE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);

			holder.timestamp.setVisibility(View.VISIBLE);
			// insertedBy 1 goes through setEmojiText. Other text containing the smiley image tag
			// is converted to emoji, and anything else is set as is.
			if (message.insertedBy == 1) {
				holder.messageText.setEmojiText(message.message);
			} else if (message.message.contains("<img class=\"cometchat_smiley\"")) {
				holder.messageText.setText(Smilies.convertImageTagToEmoji(
						message.message, activity, false, com.solberix.activities.R.drawable.class));
			} else {
				holder.messageText.setText(message.message);
			}
			break;

		default:
			// Unlike "0", any text whose insertedBy is not 1 goes through the smiley conversion
			// without first checking for the tag.
			holder.messageText.setVisibility(View.VISIBLE);
			holder.imageMessage.setVisibility(View.GONE);
			holder.videoImage.setVisibility(View.GONE);
			holder.videoButton.setVisibility(View.GONE);
			holder.videoProgress.setVisibility(View.GONE);
			holder.messageContainer.setVisibility(View.VISIBLE);
			holder.avchatContainer.setVisibility(View.GONE);

			holder.timestamp.setVisibility(View.VISIBLE);
			if (message.insertedBy == 1) {
				holder.messageText.setEmojiText(message.message);
			} else {
				holder.messageText.setText(Smilies.convertImageTagToEmoji(
						message.message, activity, false, com.solberix.activities.R.drawable.class));
			}

		}
		// This overrides whatever timestamp visibility the branch set. With markers right 7 and
		// left 5, only rows 5 and 7 show times; "0" rows elsewhere are hidden again.
		if (lastRightPosition == position || lastLeftPosition == position) {
			holder.timestamp.setVisibility(View.VISIBLE);
			holder.timestamp.setText(CommonUtils
					.convertTimestampToDate(message.sentTimestamp));
		} else {
			holder.timestamp.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Turns "id,name,password" into the invite sentence and makes the trailing join word clickable
	 * with a ChatroomInviteSpan. Any exception, such as fewer than three comma fields, falls back
	 * to the raw string with no span.
	 */
	private Spannable buildChatroomInviteText(String roomInfo) {
		Spannable span;
		try {
			String token[] = roomInfo.split(",");
			final String roomId = token[0];
			final String roomName = token[1];
			// A password that is just "#" is replaced by a single space before it is passed to the
			// span.
			if (token[2].equals("#") && token[2].length() == 1) {
				token[2] = " ";
			}
			final String roomPass = token[2];
			String completeString = "";
			int indexOfJoin = 0;
			Chatrooms chatrooms = JsonPhp.getInstance().getLang().getChatrooms();
			if (chatrooms != null) {
				// The localized first sentence has its periods removed. Then the room name, a
				// period, a newline and the localized join word are appended.
				completeString = chatrooms.get18().replace(".", "") + roomName
						+ ".\n" + chatrooms.get19();
				// Take a first sentence of length L with one period and a name of length N. The
				// text before the join word is (L-1)+N+2 characters, which equals L+N+1. Each
				// additional period in that sentence moves the true start one place lower.
				indexOfJoin = chatrooms.get18().length() + roomName.length() + 1;
			} else {
				// Splitting on the period gives "Has invited you to join a chatroom" (34 chars)
				// and "\nJoin".
				String tokenForDefValue[] = ("Has invited you to join a chatroom.\nJoin")
						.split("\\.");
				completeString = tokenForDefValue[0] + " " + roomName + "."
						+ tokenForDefValue[1];
				// The 3 covers the space, period and newline. For the name "Lobby", join starts at
				// 34+5+3 = 42, and the total length is 46, so the span covers "Join".
				indexOfJoin = tokenForDefValue[0].length() + roomName.length()
						+ 3;
			}

			span = new SpannableString(completeString);
			ChatroomInviteSpan roomSpan = new ChatroomInviteSpan(this, roomId,
					roomName, roomPass);
			// The span runs from indexOfJoin to the end, so only the join word reacts to taps.
			span.setSpan(roomSpan, indexOfJoin, span.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
			span = new SpannableString(roomInfo);
		}
		return span;
	}

	/**
	 * Bolds part of a call-status message by matching it against localized phrases, first from the
	 * video-chat strings and then from the audio-chat strings. A later audio match overrides the
	 * video one. With no match, start and end both stay at the message length, giving an empty
	 * span.
	 */
	private Spannable buildCallStatusText(String message) {
		Avchat avchat = JsonPhp.getInstance().getLang().getAvchat();
		Audiochat audiochat = JsonPhp.getInstance().getLang().getAudiochat();

		Spannable span = new SpannableString(message);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

		int spanStart = message.length();
		int spanEnd = message.length();
		if (avchat != null) {
			if (message.contains(avchat.get29())) {
				// The start is the phrase's length, not its index, so it marks the phrase's end
				// only when the message begins with that phrase.
				spanStart = avchat.get29().length();
			} else if (message.contains(avchat.get30())) {
				spanStart = avchat.get30().length();
				// With the get30 phrase, bolding ends where a get32, get34 or get36 phrase begins,
				// checked in that order; if none is present, it runs to the end.
				if (message.contains(avchat.get32())) {
					spanEnd = message.indexOf(avchat.get32());
				} else if (message.contains(avchat.get34())) {
					spanEnd = message.indexOf(avchat.get34());
				} else if (message.contains(avchat.get36())) {
					spanEnd = message.indexOf(avchat.get36());
				}
			} else if (message.contains(avchat.get31())) {
				// A get31 match leaves nothing bold.
				spanStart = message.length();
			} else if (message.contains(avchat.get33())) {
				spanStart = avchat.get33().length();
			}
		}

		if (audiochat != null) {
			if (message.contains(audiochat.get29())) {
				spanStart = audiochat.get29().length();
			} else if (message.contains(audiochat.get30())) {
				spanStart = audiochat.get30().length();
				if (message.contains(audiochat.get32())) {
					spanEnd = message.indexOf(audiochat.get32());
				} else if (message.contains(audiochat.get34())) {
					spanEnd = message.indexOf(audiochat.get34());
				} else if (message.contains(audiochat.get36())) {
					spanEnd = message.indexOf(audiochat.get36());
				}
			} else if (message.contains(audiochat.get31())) {
				spanStart = message.length();
			} else if (message.contains(audiochat.get33())) {
				spanStart = audiochat.get33().length();
			}
		}

		// An empty range, where start equals end, is allowed and draws no bold text.
		span.setSpan(boldSpan, spanStart, spanEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return span;
	}

}
