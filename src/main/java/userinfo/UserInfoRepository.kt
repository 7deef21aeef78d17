/*
 * Validates user details and email addresses by mapping domain models to request DTOs, calling
 * UserInfoApi and folding each ApiResult into Results holding a domain value or a DomainError.
 */
package userinfo

import com.quarera.services.remoteDatasource.userinfo.UserInfoDto
import com.quarera.services.remoteDatasource.userinfo.UserInfoEmailDto
import app.checkout6.UserInfoDomainModel
import app.checkout6.UserInfoEmailDomainModel
import result.Results
import result.foldDtoInDomain

class UserInfoRepository(private val api: UserInfoApi) {
	suspend fun validateUserInfo(userInfo: UserInfoDomainModel): Results<Unit, DomainError> {
		return api.validateUserInfo(
			dto = UserInfoDto(
				email = userInfo.email,
				firstName = userInfo.firstName,
				lastName = userInfo.lastName,
				phoneNumber = userInfo.phoneNumber,
			)
		).foldDtoInDomain(
			dtoToDomain = { },
			dtoErrorToDomainError = { it?.errorDto.toDomainError() }
		)
	}

	/**
	 * Only the email string is sent; the reply's isValid and suggestion are copied into the domain
	 * suggestion model.
	 */
	suspend fun validateEmail(email: UserInfoEmailDomainModel): Results<UserInfoEmailSuggestionDomainModel, DomainError> {
		return api.validateEmail(UserInfoEmailDto(email = email.email))
			.foldDtoInDomain(
				dtoToDomain = {
					UserInfoEmailSuggestionDomainModel(
						isRenberixValid = it.isValid,
						suggestion = it.suggestion
					)
				},
				dtoErrorToDomainError = { it?.errorDto.toDomainError() }
			)
	}
}
