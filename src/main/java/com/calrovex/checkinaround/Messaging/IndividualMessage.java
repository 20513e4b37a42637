/*
 * Holds one chat row in two shapes: a server-style record whose string fields are filled by the
 * thirteen-argument constructor, and a simple bubble made of message text plus two flags, set by
 * the two-argument constructors. IndividualMessageAdapter reads the record fields to render each
 * row and rewrites isMine on every render. List.remove relies on equals and hashCode, which are
 * keyed on ConversationId. The string fields start as empty strings, so a bubble-style instance
 * has an empty id.
 */
package com.calrovex.checkinaround.Messaging;

public class IndividualMessage {
	/**
	 * Record fields default to empty strings, but the thirteen-argument constructor replaces every
	 * one of them with whatever it is given, null included.
	 */
	String ConversationId ="";
	String ConversationTime ="";
	String ConversationText = "";
	String ProfileId = "";
	/**
	 * When FileCount is exactly "1", the adapter builds an image URL from ConversationText and
	 * ParentFolder.
	 */
	String FileCount = "";
	String ParentFolder = "";
	String SecondProfileId = "";
	String TimeStamp = "";
	String Profilename = "";
	/**
	 * The adapter matches this against "0" to "5" (text, image, voice, video, doc, contact) to
	 * choose which content block is visible.
	 */
	String MessageAttachmentType = "";
	/**
	 * The adapter treats "1", compared case-insensitively, as deleted; any other value renders the
	 * text normally.
	 */
	String str_isDeleted="";
	String DeletedBy="";
	String DeletedByProfileId="";


	String message;
	/**
	 * The adapter recomputes this on each render by comparing ProfileId with
	 * ConstantURI.profileId, so a value set here does not survive display.
	 */
	boolean isMine;
	boolean isStatusMessage;


	/**
	 * Parameter order differs from field order: text comes before time. Both are String, so
	 * swapping them at a call site still compiles, and the adapter would then cut its
	 * ten-character date out of the message text.
	 */
	public IndividualMessage(String strConversationId, String strConversationText, String strConversationTime, String strFileCount, String strParentFolder,String strProfileId, String strSecondProfileId, String strTimeStamp, String strProfilename, String str_MessageAttachmentType, String isDeleted,String deletedby,String str_DeletedByProfileId) {
		ConversationId = strConversationId;
		ConversationText = strConversationText;
		ConversationTime = strConversationTime;
		FileCount = strFileCount;
		ParentFolder = strParentFolder;
		ProfileId = strProfileId;
		SecondProfileId = strSecondProfileId;
		TimeStamp = strTimeStamp;
		Profilename = strProfilename;
		MessageAttachmentType = str_MessageAttachmentType;
		str_isDeleted=isDeleted;
		DeletedBy=deletedby;
		DeletedByProfileId=str_DeletedByProfileId;


	}


	public String getStr_isDeleted() {
		return str_isDeleted;
	}

	public void setStr_isDeleted(String str_isDeleted) {
		this.str_isDeleted = str_isDeleted;
	}

	public String getDeletedBy() {
		return DeletedBy;
	}

	public void setDeletedBy(String deletedBy) {
		DeletedBy = deletedBy;
	}

	public String getDeletedByProfileId() {
		return DeletedByProfileId;
	}

	public void setDeletedByProfileId(String deletedByProfileId) {
		DeletedByProfileId = deletedByProfileId;
	}

	public String getMessageAttachmentType() {
		return MessageAttachmentType;
	}

	public void setMessageAttachmentType(String messageAttachmentType) {
		MessageAttachmentType = messageAttachmentType;
	}


	public String getConversationId() {
		return ConversationId;
	}


	public void setConversationId(String conversationId) {
		ConversationId = conversationId;
	}


	public String getConversationText() {
		return ConversationText;
	}


	public void setConversationText(String conversationText) {
		ConversationText = conversationText;
	}


	public String getConversationTime() {
		return ConversationTime;
	}


	public void setConversationTime(String conversationTime) {
		ConversationTime = conversationTime;
	}


	public String getFileCount() {
		return FileCount;
	}


	public void setFileCount(String fileCount) {
		FileCount = fileCount;
	}


	public String getParentFolder() {
		return ParentFolder;
	}


	public void setParentFolder(String parentFolder) {
		ParentFolder = parentFolder;
	}


	public String getProfileId() {
		return ProfileId;
	}


	public void setProfileId(String profileId) {
		ProfileId = profileId;
	}


	public String getSecondProfileId() {
		return SecondProfileId;
	}


	public void setSecondProfileId(String secondProfileId) {
		SecondProfileId = secondProfileId;
	}


	public void setTimeStamp(String timeStamp) {
	}


	public String getTimeStamp() {
		return TimeStamp;
	}


	/**
	 * Bubble-only instance. ConversationId stays empty, so equals matches it only to itself and
	 * hashCode is the empty string's hash, 0. The (String, boolean) and (boolean, String) argument
	 * orders are what tell the two short constructors apart.
	 */
	public IndividualMessage(String strMessage, boolean strisMine){
		this.message = strMessage;
		this.isMine = strisMine;
		this.isStatusMessage = false;
	}

	/**
	 * Status variant; isMine is forced to false.
	 */
	public IndividualMessage(boolean strisStatusMessage, String strMessage){
		this.message = strMessage;
		this.isMine = false;
		this.isStatusMessage = strisStatusMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String strMessage) {
		this.message = strMessage;
	}

	public boolean isMine() {
		return isMine;
	}

	public void setMine(boolean strisMine) {
		this.isMine = strisMine;
	}

	public boolean isStatusMessage() {
		return isStatusMessage;
	}

	public void setStatusMessage(boolean strisStatusMessage) {
		this.isStatusMessage = strisStatusMessage;
	}


	/**
	 * Identity is ConversationId alone, except that a row with an empty id equals only itself.
	 * Two rows with the same non-empty id are equal even if their text or
	 * deletion state differ, and List.remove in the adapter relies on this. A null ConversationId
	 * makes this throw.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		IndividualMessage message = (IndividualMessage) o;

		if (getConversationId().isEmpty()) return false;

		if (!getConversationId().equals(message.getConversationId())) return false;

		return true;
	}

	/**
	 * Hashes only ConversationId, which matches equals, so equal rows land in the same bucket.
	 * Every empty-id row hashes to 0, and a null id throws here just as it does in equals.
	 */
	@Override
	public int hashCode() {
		return getConversationId().hashCode();
	}


	public String getProfilename() {
		return Profilename;
	}


	public void setProfilename(String profilename) {
		Profilename = profilename;
	}
}
