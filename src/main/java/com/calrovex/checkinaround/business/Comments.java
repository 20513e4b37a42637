/*
 * Holds one review or reply row as plain strings, filled once by the constructor and read through
 * the getters. Implementing Serializable lets an instance be put whole into an Intent or Bundle.
 */
package com.calrovex.checkinaround.business;

import java.io.Serializable;

/** A review or reply of a business, as getbusinessdetails lists it in dtComments. */
public class Comments implements Serializable {

    /**
     * Numbers such as StarCount, ImageCount and CommentLevel are kept as strings, so any
     * arithmetic or comparison by value needs a parse first.
     */
    String PRID, PRDATE, RatingId, ParentRatingId, StarCount, Comment, AddedDate, AddedBy;
    String ImageCount, CommentLevel, level, path, FirstName, LastName, ImageId, OriginalImage;
    String MediumImage, ThumbImage, FolderName;

    /**
     * All parameters are Strings taken by position, so swapping two arguments still compiles and
     * fills the wrong fields; pass them in exactly this order.
     */
    public Comments(
            String pRID, String pRDATE, String ratingId, String parentRatingId, String starCount, String comment,
            String addedDate, String addedBy, String imageCount, String commentLevel, String level, String path,
            String firstName, String lastName, String imageId, String originalImage, String mediumImage, String thumbImage,
            String folderName) {
        PRID = pRID;
        PRDATE = pRDATE;
        RatingId = ratingId;
        ParentRatingId = parentRatingId;
        StarCount = starCount;
        Comment = comment;
        AddedDate = addedDate;
        AddedBy = addedBy;
        ImageCount = imageCount;
        CommentLevel = commentLevel;
        this.level = level;
        this.path = path;
        FirstName = firstName;
        LastName = lastName;
        ImageId = imageId;
        OriginalImage = originalImage;
        MediumImage = mediumImage;
        ThumbImage = thumbImage;
        FolderName = folderName;
    }

    public String getRatingId() { return RatingId; }
    public String getParentRatingId() { return ParentRatingId; }
    public String getStarCount() { return StarCount; }
    public String getComment() { return Comment; }
    public String getAddedDate() { return AddedDate; }
    public String getCommentLevel() { return CommentLevel; }
    public String getFirstName() { return FirstName; }
    public String getLastName() { return LastName; }
}
