/*
 * Holds two Uris and a list of nested a objects, each wrapping one String, and makes them
 * Parcelable. Parceling is delegated to k_2 and l_2, whose CREATOR instances rebuild these objects
 * from a Parcel.
 */
package com.google.firebase.dynamiclinks.internal;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class j_2 extends com.google.android.gms.common.internal.a0.a
    implements com.google.firebase.dynamiclinks.h_2 {

  public static final Parcelable.Creator<j_2> CREATOR = new k_2();

  private final Uri a;

  private final Uri b;

  private final List<a> c;


  public static class a extends com.google.android.gms.common.internal.a0.a {

    public static final Parcelable.Creator<a> CREATOR = new l_2();

    private final String a;


    public a(String str) {
      a = str;
    }

    public String B1() {
      return a;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      l_2.c(this, parcel, i);
    }
  }


  public j_2(Uri uri, Uri uri2, List<a> list) {
    a = uri;
    b = uri2;
    // A null list becomes a new empty list, so C1 never returns null; a non-null list is kept by
    // reference, so later changes to it show through C1.
    if (list == null) {
      c = new ArrayList<>();
    } else {
      c = list;
    }
  }

  public Uri B1() {
    return b;
  }

  public List<a> C1() {
    return c;
  }

  /**
   * Z0 returns the first constructor Uri and B1 the second; k_2 writes them under ids 1 and 2.
   */
  @Override
  public Uri Z0() {
    return a;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    k_2.c(this, parcel, i);
  }
}
