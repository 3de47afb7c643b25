package lib.wednicely.matrimony.getstarted.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import o.c.a.j.a;
import o.c.a.j.b;

final class KoinDefaultProvider extends Lambda<a> implements Function0<a> {
    public static final KoinDefaultProvider INSTANCE = new KoinDefaultProvider();

    KoinDefaultProvider() {
        super(0);
    }

    @Override
    public final a invoke() {
        return b.b();
    }
}
