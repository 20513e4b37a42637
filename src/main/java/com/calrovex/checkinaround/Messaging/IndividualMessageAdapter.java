/*
 * Binds a list of IndividualMessage rows, owned by the caller, to a list widget as chat bubbles.
 * getView inflates a new row for every position, strips simple HTML from the text and shows a
 * date. It replaces deleted messages with a notice, picks the visible content block from the
 * attachment type, and aligns the bubble right or left by comparing the row's ProfileId with
 * ConstantURI.profileId. A long press on an undeleted bubble opens a popup to copy its text or,
 * after confirmation, hand deletion to ActivityIndividualMessage.delete_single_chat. A
 * SparseBooleanArray keyed by position tracks selection separately from the list.
 */
package com.calrovex.checkinaround.Messaging;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.DateFormater;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IndividualMessageAdapter extends BaseAdapter {

	private final int ZXING_CAMERA_PERMISSION = 1;
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row built
	 * last.
	 */
	ViewHolder holder;
	private Context mContext;
	/**
	 * This is the caller's list itself, not a copy: remove and anything done through
	 * getWorldPopulation change the caller's data.
	 */
	private List<IndividualMessage> mMessages;
	/**
	 * Holds only true entries, keyed by list position, so its size is the selection count.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	NetworkManager network;
	/**
	 * Set in getView to midnight of the current day and overwritten on each call.
	 */
	Date today = null;
	boolean lableTodayShown = false;
	String imgUrl="";
	HashMap<String, String>colorMap = new HashMap<String, String>();
	/**
	 * Text view of the most recently long-pressed bubble. The copy action reads it, so it is
	 * shared across all rows.
	 */
	FontTextView tv_copy=null;


	public IndividualMessageAdapter(Context context, List<IndividualMessage> messages) {
		mContext = context;
		mMessages = messages;
		mSelectedItemsIds = new SparseBooleanArray();
		network = new NetworkManager(mContext);
	}

	/**
	 * Returns the same calendar day at 00:00:00.000 in the default time zone; for example,
	 * 14:35:20.500 becomes 00:00:00.000 of that day. The result is a new Date built from the
	 * Calendar, and the input is left unchanged.
	 */
	public static Date getMidNighteDate(Date date) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}


	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever rows are added or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Compares the calendar dates of two MM/dd/yyyy strings. DateFormat.parse(String) need not
	 * consume the whole input, so trailing text such as a time is ignored. If either string fails
	 * to parse, the stack trace is printed and false is returned.
	 */
	public boolean isTodaysMessage(String date1,String date2)
	{
		boolean isToday=false;

		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		try {
			Date strDate =dateFormat.parse(date1);
			Date eventDate =dateFormat.parse(date2);

			if(strDate.equals(eventDate))
			{
				isToday=true;
			}
			else
			{
				isToday=false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}


		return isToday;

	}

	/**
	 * Builds a fresh row on every call and never reuses convertView, so each setting below starts
	 * from the layout defaults and no row inherits state from another. Steps run in this order:
	 * wire the long-press popup, format the date, clean the text, compute the image URL, render
	 * deleted state, decide ownership, then choose visibility and alignment.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final IndividualMessage message = mMessages.get(position);


		holder = new ViewHolder();

		final View finalConvertView=LayoutInflater.from(mContext).inflate(R.layout.chat_message, null);
		holder.message = finalConvertView.findViewById(R.id.message_text);
		holder.txt_ProductDate =finalConvertView.findViewById(R.id.txt_ProductDate);
		holder.layoutMessge = finalConvertView.findViewById(R.id.layout_Message);
		holder.name = finalConvertView.findViewById(R.id.name);
		holder.name.setVisibility(View.GONE);
		holder.txt_TodayLabel = finalConvertView.findViewById(R.id.txt_TodayLabel);
		holder.tvContactname =finalConvertView.findViewById(R.id.tvContactname);
		holder.btAddToContact = finalConvertView.findViewById(R.id.btAddToContact);
		holder.imgMessage = finalConvertView.findViewById(R.id.imgMessageImage);
		holder.iv_downloadaudio = finalConvertView.findViewById(R.id.iv_downloadaudio);
		holder.lldoc = finalConvertView.findViewById(R.id.lldoc);
		holder.lllisten = finalConvertView.findViewById(R.id.lllisten);
		holder.lllvideo = finalConvertView.findViewById(R.id.llvideo);
		holder.llcontact =finalConvertView.findViewById(R.id.llcontact);

		finalConvertView.setTag(holder);


		holder.layoutMessge.setLongClickable(true);
		holder.layoutMessge.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View view) {

				// Deleted rows consume the long press without showing a popup, so they cannot be
				// copied or deleted again.
				if (mMessages.get(position).getStr_isDeleted().equalsIgnoreCase("1"))
				{
					return true;
				}

				LinearLayout viewGroup = finalConvertView.findViewById(R.id.popup);
				LayoutInflater layoutInflater  = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

				int[] location = new int[2] ;
				Rect drawingRect = null ;
				// Get the x, y location and store it in the location[] array
				// location[0] = x, location[1] = y.

				if(view!=null) {
					try {
						view.getLocationOnScreen(location);
					} catch (NullPointerException e) {
						System.out.println("view location error "+e.toString());
					}
				}


				// The rectangle spans the pressed view's on-screen bounds. If getLocationOnScreen
				// failed, location stays at 0,0.
				drawingRect = new Rect();
				drawingRect.left = location[0];
				drawingRect.top = location[1];
				drawingRect.right = drawingRect.left +view.getWidth();
				drawingRect.bottom = drawingRect.top + view.getHeight();


				//Create a new PopupWindow
				final PopupWindow popup = new PopupWindow(popupView,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				// Focusable so that the popup receives touches and the back key while it is open.
				popup.setFocusable(true);

				//Required for dismissing the popup window when touched outside popup
				popup.setBackgroundDrawable(new BitmapDrawable());

				// Shown below the long-pressed view
				popup.showAtLocation(popupView, Gravity.NO_GRAVITY, drawingRect.left,drawingRect.bottom);
				FontTextView tvCpy = popupView.findViewById(R.id.tvCopy);
				FontTextView tv_delete = popupView.findViewById(R.id.tvDelete);

				// view is layout_Message, the view this listener was set on. The cast assumes
				// child index 1 of layout_Message is a FontTextView, and copy is offered only
				// while that child is visible. Reordering the layout's children would break the
				// cast.
				LinearLayout ll = (LinearLayout)view;
				if(ll.getChildAt(1).getVisibility()==View.VISIBLE)
				{
					tv_copy = (FontTextView)ll.getChildAt(1);
					tvCpy.setVisibility(View.VISIBLE);
				}
				else
				{
					tvCpy.setVisibility(View.GONE);
				}




				tvCpy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						// Reads tv_copy at click time, which is the child captured by the latest
						// long press.
						clipboard.setText(tv_copy.getText());
						popup.dismiss();
						Toast.makeText(mContext, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
					}
				});


				tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						popup.dismiss();

						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setMessage("Are you sure you want to delete selected message?");
						// position and the row object are the ones captured when this row was
						// built, and both are passed to the activity.
						alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								try {
									// Deletion runs only when the adapter sits in
									// ActivityIndividualMessage. Any exception from the call is
									// reported to the user with a short toast.
									if(mContext instanceof ActivityIndividualMessage) {
										System.out.println("chatid== " + mMessages.get(position).getConversationId());
										((ActivityIndividualMessage) mContext).delete_single_chat(position, mMessages.get(position));
									}

								}catch (Exception e){
									Toast.makeText(mContext, "Could not delete message", Toast.LENGTH_SHORT).show();
								}

							}});
						alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which){
								dialog.dismiss();
							}
						});
						alert.create().show();



					}
				});

				return true;
			}
		});




		// Hidden up front so that only case "5" shows it. The other-person switch never hides
		// llcontact itself and relies on this line.
		holder.llcontact.setVisibility(View.GONE);

		// Every row's contact button gets this label, whatever the contact's saved state.
		holder.btAddToContact.setText("Saved to contacts");

		// Today's date as yyyy-MM-dd, taken from the current time truncated to midnight, for a
		// plain string comparison with the message date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		Long now = date.getTime();
		date = new Date(now);
		today = getMidNighteDate(date);

		String strTodayDate = dateFormat.format(today);
		// Takes the first ten characters of ConversationTime, so the value must begin with a
		// yyyy-MM-dd date. A shorter string throws StringIndexOutOfBoundsException. formate_Four
		// below receives true only when these ten characters equal today's string.
		String strPostDate = mMessages.get(position).getConversationTime().substring(0,10);


		if (strTodayDate.equals(strPostDate)) {
			holder.txt_ProductDate.setText(new DateFormater().formate_Four(mMessages.get(position).getConversationTime(),true));
		} else {

			holder.txt_ProductDate.setText(new DateFormater().formate_Four(mMessages.get(position).getConversationTime(),false));
		}

		// Order matters here. "<br/>" becomes a newline, the text is trimmed, anchors are replaced
		// by their inner text, and only then does "<br />" become a newline, so a trailing "<br
		// />" survives as a newline. For example, "Hi<br/><a href=\"u\">link</a>" gives
		// "Hi\nlink". Because "." does not match a newline, an anchor whose text held "<br/>" is
		// left unstripped.
		String strMessageText = mMessages.get(position).getConversationText().replaceAll("<br/>","\n").trim().replaceAll("<a[^>]*>(.*?)</a>", "$1").replaceAll("<br />","\n");
		String strMessageAttachment="";
		strPostDate.substring(0, 10).replace("-", "");
		// For single-file rows, the message text is the thumbnail file name. Swapping "_Thumb.jpg"
		// for "_Org.jpg" loads the full image from the parent folder. imgUrl is a field cleared
		// for every row and assigned only here; other rows leave it empty.
		imgUrl="";
		if(mMessages.get(position).getFileCount().equals("1"))
		{
			 strMessageAttachment = strMessageText;
			String originalImageUrl = strMessageAttachment.replace("_Thumb.jpg","_Org.jpg");
			imgUrl=ConstantURI.ImageUrl+"/images_posts/"+mMessages.get(position).getParentFolder()+"/"+originalImageUrl;
		}


		if(mMessages.get(position).getStr_isDeleted().equalsIgnoreCase("1")) {

			// Case-insensitive match against my first name decides whether the deleter's name is
			// shown.
			if (mMessages.get(position).getDeletedBy().equalsIgnoreCase(ConstantURI.firstname))
			{
				holder.message.setText("This message was deleted");
			}
			else
			{
				holder.message.setText("This message was deleted by "+mMessages.get(position).getDeletedBy());
			}
			// Gray text and a delete icon mark the notice. The normal branch needs no reset
			// because the row was freshly inflated.
			holder.message.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
			holder.message.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msgdelete, 0, 0, 0);
		}
		else {

			holder.message.setText(strMessageText);

		}

		holder.imgMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		System.out.println("pid= "+mMessages.get(position).getProfileId() +"      ==>  "+ConstantURI.profileId );
		// Ownership is decided here on every render and written back into the model, replacing any
		// isMine set elsewhere.
		if(mMessages.get(position).getProfileId().equals(ConstantURI.profileId))
		{
			message.setMine(true);
		}
		else
		{
			message.setMine(false);
		}

		// Status messages skip everything below and keep the layout's default visibility,
		// background and alignment. Rows built by the thirteen-argument constructor always have
		// isStatusMessage false.
		if (!message.isStatusMessage()) {

			if (message.isMine()) {

				holder.name.setVisibility(View.GONE);

				// A null type throws NullPointerException from the String switch. Any value other
				// than "0" to "5" matches no case and leaves the layout's default visibilities.
				switch (mMessages.get(position).getMessageAttachmentType())
				{
					case "0":// TEXT
						holder.message.setVisibility(View.VISIBLE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);
						holder.llcontact.setVisibility(View.GONE);
						break;
					case "1": //IMAGE

						// imgUrl is empty unless FileCount is "1". Any exception from Picasso is
						// caught and printed, leaving the image view without an image.
						try {
							Picasso.with(mContext).load(imgUrl).into(holder.imgMessage);
						}catch (Exception e)
						{
							System.out.println("Picasso error : "+e);
						}

						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.VISIBLE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);
						holder.llcontact.setVisibility(View.GONE);
						break;
					case "2": //VOICE
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.VISIBLE);
						holder.lllvideo.setVisibility(View.GONE);
						holder.llcontact.setVisibility(View.GONE);
						break;
					case "3": //VIDEO
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.VISIBLE);
						holder.llcontact.setVisibility(View.GONE);
						break;
					case "4": //DOC
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.VISIBLE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);
						holder.llcontact.setVisibility(View.GONE);
						break;
					case "5": //CONTACT
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);


						// Contact text is "label:name,label:number". The value after the last
						// colon in each part is used, so "n:X,p:Y" gives "X" and "Y". Fewer than
						// two comma parts leave the number empty.
						String splitcontact[] = mMessages.get(position).getConversationText().split(",");

						final String name = splitcontact[0].substring(splitcontact[0].lastIndexOf(":") + 1);
						final String no = splitcontact.length > 1 ? splitcontact[1].substring(splitcontact[1].lastIndexOf(":") + 1) : "";


						holder.btAddToContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								// Records in static fields of ActivityIndividualMessage that the
								// user left for the contacts app from this row's position.
								ActivityIndividualMessage.CALL_INDIVIDUAL_CHAT_WEBSERVICE="true";
								ActivityIndividualMessage.from_attachments=true;
								ActivityIndividualMessage.from_attachment_position=position;

								// ACTION_INSERT_OR_EDIT with the contact item type lets the user
								// pick an existing contact or create a new one, prefilled with the
								// parsed name and number.
								Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
								intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
								intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
								intent.putExtra(ContactsContract.Intents.Insert.PHONE, no);
								mContext.startActivity(intent);

																												}
						});
						holder.tvContactname.setText(name);
						holder.llcontact.setVisibility(View.VISIBLE);
						break;
				}

			

				// -2 is WRAP_CONTENT for both width and height.
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(-2, -2);
				holder.layoutMessge.setBackgroundResource(R.drawable.new_right_chat);
				holder.layoutMessge.setGravity(Gravity.RIGHT);
				parms.gravity = Gravity.RIGHT;

				// Longer text gets a wider gap on the far side. Margins are in pixels: text of 29
				// characters gives a 100 px left margin, and 28 or fewer gives 40. For image rows
				// the length measured is that of the file name held in the text.
				if(strMessageText.length()>28) {
					parms.setMargins(100, 10, 10, 10);
				}else
				{
					parms.setMargins(40, 10, 10, 10);
				}

				holder.layoutMessge.setLayoutParams(parms);

			}
			else {
				holder.name.setVisibility(View.GONE);

				switch (mMessages.get(position).getMessageAttachmentType())
				{
					case "0":// TEXT
						holder.message.setVisibility(View.VISIBLE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);

						break;
					case "1": //IMAGE
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.VISIBLE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);
						try {
							Picasso.with(mContext).load(imgUrl).into(holder.imgMessage);
						}
						catch (Exception e)
						{
							System.out.println("Picasso error : "+e);
						}
						break;
					case "2": //VOICE
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.VISIBLE);
						holder.lllvideo.setVisibility(View.GONE);
						break;
					case "3": //VIDEO
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.VISIBLE);

						break;
					case "4": //DOC
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.VISIBLE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);
						break;
					case "5": //CONTACT
						holder.message.setVisibility(View.GONE);
						holder.imgMessage.setVisibility(View.GONE);
						holder.lldoc.setVisibility(View.GONE);
						holder.lllisten.setVisibility(View.GONE);
						holder.lllvideo.setVisibility(View.GONE);

						// Same "label:name,label:number" parsing as the own-message branch. Fewer
						// than two comma parts leave the number empty.
						String splitcontact1[]=mMessages.get(position).getConversationText().split(",");

						final String cname = splitcontact1[0].substring(splitcontact1[0].lastIndexOf(":")+1 );
						final String no = splitcontact1.length > 1 ? splitcontact1[1].substring(splitcontact1[1].lastIndexOf(":") + 1) : "";


						holder.btAddToContact.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivityIndividualMessage.CALL_INDIVIDUAL_CHAT_WEBSERVICE="true";
								ActivityIndividualMessage.from_attachments=true;
								ActivityIndividualMessage.from_attachment_position=position;

								Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
								intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
								intent.putExtra(ContactsContract.Intents.Insert.NAME, cname);
								intent.putExtra(ContactsContract.Intents.Insert.PHONE, no);
								mContext.startActivity(intent);



							}
						});

						holder.tvContactname.setText(cname);

						holder.llcontact.setVisibility(View.VISIBLE);

						break;
				}

				// Same construction as the own-message branch, mirrored: left gravity, the left
				// bubble background, and the large margin on the right.
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(-2, -2);
				holder.layoutMessge.setBackgroundResource(R.drawable.new_left_chat);
				parms.gravity = Gravity.LEFT;
				holder.layoutMessge.setGravity(Gravity.LEFT);


				if(strMessageText.length()>28) {
					parms.setMargins(10, 10, 100, 10);
				}else
				{
					parms.setMargins(10, 10, 40, 10);
				}


				holder.layoutMessge.setLayoutParams(parms);

			}



		}

		return finalConvertView;
	}



	/**
	 * List.remove uses IndividualMessage.equals. It removes the first row with the same non-empty
	 * ConversationId, or, for an empty id, only that very instance, and does nothing if none
	 * matches. Selection positions are not shifted afterwards.
	 */
	public void remove(IndividualMessage object) {
		mMessages.remove(object);
		notifyDataSetChanged();
	}


	/**
	 * Returns the backing list itself; changes made through it need notifyDataSetChanged before
	 * they show.
	 */
	public List<IndividualMessage> getWorldPopulation() {
		return mMessages;
	}


	/**
	 * Flips one position. An absent entry reads as false, so the first toggle selects it.
	 */
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}


	/**
	 * Drops every selection by replacing the array, so references taken earlier from
	 * getSelectedIds keep the old state.
	 */
	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}


	/**
	 * false deletes the key instead of storing false, which keeps getSelectedCount equal to the
	 * number of selected rows.
	 */
	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}


	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}


	/**
	 * Returns the live array, not a copy, until removeSelection replaces it.
	 */
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	/**
	 * Holds the views that getView looks up once for each new row.
	 */
	private class ViewHolder {
		FontTextView txt_TodayLabel;
		FontTextView  txt_ProductDate, message, name,tvContactname,btAddToContact;
		LinearLayout layoutMessge,lldoc,lllisten,lllvideo,llcontact;
		ImageView imgMessage,iv_downloadaudio;

	}
}
