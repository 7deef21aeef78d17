package userinfo

import com.quarera.services.remoteDatasource.userinfo.UserInfoDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailSuggestionDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import remote.ApiResult
import retrofit2.http.Body
import retrofit2.http.POST

interface UserInfoApi {
	/**
	 * Both calls return an ErrorDto, which an ApiError may lack (its body is nullable), so callers must handle an error with no body.
	 */
	@POST("v1/actions/user-info/validate/email")
	suspend fun validateEmail(@Body dto: UserInfoEmailDto): ApiResult<UserInfoEmailSuggestionDto, ErrorDto>

	@POST("v1/actions/user-info/validate")
	suspend fun validateUserInfo(@Body dto: UserInfoDto): ApiResult<Unit, ErrorDto>
}
