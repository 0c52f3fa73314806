package app.provider

import Bn.c_2
import Eh.a_2
import app.lanvitec.PageService
import ct.U_2

class RetrofitServiceProvider(private val retrofitProvider: a_2<U_2>) : c_2<PageService> {

    /**
     * Each get() asks retrofitProvider again and builds a PageService from the result.
     */
    override fun get(): PageService = retrofitProvider.get().b(PageService::class.java)
}
