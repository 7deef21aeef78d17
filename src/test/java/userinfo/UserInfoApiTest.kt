package userinfo

import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailSuggestionDto
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import remote.ApiError
import remote.ApiSuccess
import remote.ResponseCallAdapterFactory
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The checkout's user-info checks, through UserInfoApi and the app's call adapter, against the replacement server. */
class UserInfoApiTest {

    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.port()}/api/")
        .addCallAdapterFactory(ResponseCallAdapterFactory(0))
        .addConverterFactory(MoshiConverterFactory.create())
        .build().create(UserInfoApi::class.java)

    @Test
    fun emailsAndCustomersAreCheckedAndRefusalsCarryTheServersError() = runBlocking {
        assertEquals(ApiSuccess(UserInfoEmailSuggestionDto(true, null)), api.validateEmail(UserInfoEmailDto("ann@example.com")))
        assertEquals(ApiSuccess(UserInfoEmailSuggestionDto(false, null)), api.validateEmail(UserInfoEmailDto("ann@example")))

        assertEquals(ApiSuccess(Unit), api.validateUserInfo(UserInfoDto("ann@example.com", "Ann", "Lee", "555-0199")))
        val refused = api.validateUserInfo(UserInfoDto("ann@example.com", "Ann", "Lee", "12")) as ApiError
        assertEquals(400, refused.code)
        assertEquals(ErrorDto("invalid_phone_number", "12"), refused.body)
    }
}
