package lib.wednicely.matrimony.sentconnections.viewmodel;

import androidx.lifecycle.ViewModel;

import f.f.r0;
import f.f.t0;
import f.f.x0;

import k.g0.d.m_2;
import k.g0.d.n_2;

import kotlinx.coroutines.i3.d;

import lib.wednicely.matrimony.chat.data.ConnectionApi;
import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse;
import lib.wednicely.matrimony.sentRequestPaging.SentRequestToBioPagingSource;

public final class SentConnectionViewModel extends ViewModel {
    private final ConnectionApi connectionApi;
    private final d<t0<GetSentConnectionResponse>> pagedConnections;

    public SentConnectionViewModel(ConnectionApi connectionApi) {
        m_2.f(connectionApi, "connectionApi");
        this.connectionApi = connectionApi;
        // Each invoke builds a new SentRequestToBioPagingSource over the same connectionApi, so
        // every source the factory supplies starts fresh.
        final class PagingFactory extends n_2<x0<Integer, GetSentConnectionResponse>>
                implements k.g0.c.a<x0<Integer, GetSentConnectionResponse>> {
            PagingFactory() {
                super(0);
            }

            @Override
            public final x0<Integer, GetSentConnectionResponse> invoke() {
                return new SentRequestToBioPagingSource(connectionApi);
            }
        }
        d<t0<GetSentConnectionResponse>> flow;
        // If building the flow throws, the message is printed and pagedConnections stays null, so
        // callers of getPagedConnections must handle null.
        try {
            f.f.s0 config = new f.f.s0(10, 0, false, 0, 0, 0, 62, null);
            flow = new r0<>(config, null, new PagingFactory(), 2, null).a();
        } catch (Exception e) {
            System.out.println(m_2.n("excep---", e.getMessage()));
            flow = null;
        }
        this.pagedConnections = flow;
    }

    public final d<t0<GetSentConnectionResponse>> getPagedConnections() {
        return pagedConnections;
    }
}
