/*
 * Writes and reads j_2.a, whose single String is stored as field id 2. The method c is called from
 * a.writeToParcel, and createFromParcel backs a.CREATOR.
 */
package com.google.firebase.dynamiclinks.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class l_2 implements Parcelable.Creator<j_2.a> {

  static void c(j_2.a warning, Parcel parcel, int i) {
    int start = com.google.android.gms.common.internal.a0.c.a(parcel);
    // Id 2 here must match the id tested in createFromParcel.
    com.google.android.gms.common.internal.a0.c.s(parcel, 2, warning.B1(), false);
    com.google.android.gms.common.internal.a0.c.b(parcel, start);
  }

  @Override
  public j_2.a createFromParcel(Parcel parcel) {
    int end = com.google.android.gms.common.internal.a0.b.A(parcel);
    // With no id-2 field the result wraps null; if id 2 appears twice, the later value wins.
    String str = null;
    // Only field 2 is read; other ids are skipped.
    while (parcel.dataPosition() < end) {
      int header = com.google.android.gms.common.internal.a0.b.t(parcel);
      if (com.google.android.gms.common.internal.a0.b.m(header) != 2) {
        com.google.android.gms.common.internal.a0.b.z(parcel, header);
      } else {
        str = com.google.android.gms.common.internal.a0.b.g(parcel, header);
      }
    }
    com.google.android.gms.common.internal.a0.b.l(parcel, end);
    return new j_2.a(str);
  }

  @Override
  public j_2.a[] newArray(int i) {
    // Returns an array of the requested size with every slot null.
    return new j_2.a[i];
  }
}
