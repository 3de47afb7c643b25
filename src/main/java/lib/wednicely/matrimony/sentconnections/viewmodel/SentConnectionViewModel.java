/*
 * Holds a paged stream of sent connection requests for the UI, built once in the constructor. A
 * Pager with a page size of 10 calls PagingFactory whenever it needs a new PagingSource, and each
 * call makes a fresh SentRequestToBioPagingSource over the same ConnectionApi. If building the
 * Pager throws, the message is printed and the stream stays null, so getPagedConnections can
 * return null.
 */
package lib.wednicely.matrimony.sentconnections.viewmodel;

import androidx.lifecycle.ViewModel;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.flow.Flow;

import lib.wednicely.matrimony.chat.data.ConnectionApi;
import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse;
import lib.wednicely.matrimony.sentRequestPaging.SentRequestToBioPagingSource;

public final class SentConnectionViewModel extends ViewModel {
    private final ConnectionApi connectionApi;
    private final Flow<PagingData<GetSentConnectionResponse>> pagedConnections;

    public SentConnectionViewModel(ConnectionApi connectionApi) {
        Intrinsics.checkNotNullParameter(connectionApi, "connectionApi");
        this.connectionApi = connectionApi;
        // Makes a new source on each call because a PagingSource is not reused once it has been
        // invalidated.
        final class PagingFactory extends Lambda<PagingSource<Integer, GetSentConnectionResponse>>
                implements Function0<PagingSource<Integer, GetSentConnectionResponse>> {
            PagingFactory() {
                super(0);
            }

            @Override
            public final PagingSource<Integer, GetSentConnectionResponse> invoke() {
                return new SentRequestToBioPagingSource(connectionApi);
            }
        }
        Flow<PagingData<GetSentConnectionResponse>> flow;
        try {
            flow = new Pager<>(new PagingConfig(10), new PagingFactory()).getFlow();
        } catch (Exception e) {
            System.out.println(Intrinsics.stringPlus("excep---", e.getMessage()));
            flow = null;
        }
        this.pagedConnections = flow;
    }

    /**
     * Returns the one stream built in the constructor, or null if building it failed.
     */
    public final Flow<PagingData<GetSentConnectionResponse>> getPagedConnections() {
        return pagedConnections;
    }
}
