package app.repository

import com.quarera.core.model.checkout.CheckoutCustomerInfoDomainModel
import com.quarera.services.remoteDatasource.userinfo.UserInfoDto
import network.toResource
import progress.Outcome
import userinfo.UserInfoApi

/** Sends the checkout's customer (name, phone, email) to the backend's user-info endpoint. */
class CheckoutCustomerInfoRepository(private val api: UserInfoApi) {

    suspend fun updateCheckoutCustomerInfo(customerInfo: CheckoutCustomerInfoDomainModel): Outcome<Unit> =
        api.validateUserInfo(
            UserInfoDto(
                email = customerInfo.email,
                firstName = customerInfo.firstName,
                lastName = customerInfo.lastName,
                phoneNumber = customerInfo.phoneNumber,
            )
        ).toResource()
}
