package com.common.data.contact;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One people slot of the edge: the picked contact and the numbers chosen for each action.
 * Stored by ContactDatabase under its slot position.
 */
public class PeopleSlot {
    public int position;
    public String contactId = "";
    public String name = "";
    /** The number that the call action dials. */
    public String phone = "";
    public String smsNumber = "";
    public String whatsappNumber = "";
    public String viberNumber = "";
    public String numTele = "";
    public String email = "";
    public String skypeName = "";
    /** All numbers of the contact, "#"-separated, each "label&number" or a plain number. */
    public String phoneList = "";
    public Bitmap photo;
    /** The contact's URI. */
    public Uri photoUri;
    /** The contact's photo (full size or thumbnail). */
    public Uri imageUri;
}
