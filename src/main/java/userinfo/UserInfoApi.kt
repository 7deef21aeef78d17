package userinfo

import com.quarera.services.remoteDatasource.userinfo.UserInfoDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailSuggestionDto
import remote.ApiResult
import uz.a_2
import uz.o_2

interface UserInfoApi {
	/**
	 * Both calls return a nullable ErrorDto, so callers must handle an error with no body.
	 */
	@o_2("v1/actions/user-info/validate/email")
	suspend fun validateEmail(@a_2 dto: UserInfoEmailDto): ApiResult<UserInfoEmailSuggestionDto, ErrorDto?>

	@o_2("v1/actions/user-info/validate")
	suspend fun validateUserInfo(@a_2 dto: UserInfoDto): ApiResult<Unit, ErrorDto?>
}
