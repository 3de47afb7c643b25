/*
 * Writes and reads j_2 objects as numbered fields: id 1 holds Z0's Uri, id 2 holds B1's Uri, and
 * id 3 holds the list of j_2.a. The method c is the writer called by j_2.writeToParcel, and
 * createFromParcel is the reader reached through j_2.CREATOR. The ids in both methods must stay in
 * step.
 */
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class k_2 implements Parcelable.Creator<j_2> {

  static void c(j_2 dynamicLinkData, Parcel parcel, int i) {
    // The value from the first call is passed back to b at the end, so these two calls bracket all
    // the field writes.
    int start = com.google.android.gms.common.internal.a0.c.a(parcel);
    com.google.android.gms.common.internal.a0.c.r(parcel, 1, dynamicLinkData.Z0(), i, false);
    com.google.android.gms.common.internal.a0.c.r(parcel, 2, dynamicLinkData.B1(), i, false);
    com.google.android.gms.common.internal.a0.c.w(parcel, 3, dynamicLinkData.C1(), false);
    com.google.android.gms.common.internal.a0.c.b(parcel, start);
  }

  @Override
  public j_2 createFromParcel(Parcel parcel) {
    int end = com.google.android.gms.common.internal.a0.b.A(parcel);
    Uri uri = null;
    Uri uri2 = null;
    // A field missing from the parcel stays null. For example, a parcel with only id 1 gives B1()
    // == null and, through the j_2 constructor, an empty C1().
    ArrayList list = null;
    // Fields are read by id; unknown ids are skipped.
    while (parcel.dataPosition() < end) {
      int header = com.google.android.gms.common.internal.a0.b.t(parcel);
      int fieldId = com.google.android.gms.common.internal.a0.b.m(header);
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            com.google.android.gms.common.internal.a0.b.z(parcel, header);
          } else {
            // List elements are rebuilt through j_2.a.CREATOR, which is l_2.
            list = com.google.android.gms.common.internal.a0.b.k(parcel, header, j_2.a.CREATOR);
          }
        } else {
          uri2 = com.google.android.gms.common.internal.a0.b.f(parcel, header, Uri.CREATOR);
        }
      } else {
        uri = com.google.android.gms.common.internal.a0.b.f(parcel, header, Uri.CREATOR);
      }
    }
    // The end position computed before the loop is handed to l once every field has been consumed.
    com.google.android.gms.common.internal.a0.b.l(parcel, end);
    return new j_2(uri, uri2, list);
  }

  @Override
  public j_2[] newArray(int i) {
    // Returns an array of the requested size with every slot null.
    return new j_2[i];
  }
}
