/*
 * Declares the server endpoints as a Retrofit interface; Retrofit builds an implementation when
 * create is called with it, for example on the instance from ApiClient or BackupApiClient. Most
 * endpoints POST form-encoded fields and get back a small object holding one "response" string.
 * The GET endpoints take their whole path at call time and parse either a JSON object or a
 * top-level array. Each method only returns an unexecuted Call, which runs through execute or
 * enqueue.
 */
package com.cyvabex.zubrein.vat_online.network;

import retrofit2.http.GET;
import retrofit2.http.POST;

import com.cyvabex.zubrein.vat_online.model.AccountResponse;
import com.cyvabex.zubrein.vat_online.model.BinResponse;
import com.cyvabex.zubrein.vat_online.model.CodeCheckResponse;
import com.cyvabex.zubrein.vat_online.model.ItemResponse;
import com.cyvabex.zubrein.vat_online.model.LoginResponse;
import com.cyvabex.zubrein.vat_online.model.MonthlyResponse;
import com.cyvabex.zubrein.vat_online.model.OfficeLoginResponse;
import com.cyvabex.zubrein.vat_online.model.PasswordResponse;
import com.cyvabex.zubrein.vat_online.model.ProfileResponse;
import com.cyvabex.zubrein.vat_online.model.SignupResponse;
import com.cyvabex.zubrein.vat_online.model.TaxpayerLoginResponse;
import com.cyvabex.zubrein.vat_online.model.TaxpayerNameResponse;
import com.cyvabex.zubrein.vat_online.model.UserInfo;
import com.cyvabex.zubrein.vat_online.model.VerificationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;

public interface VatApi {

    @FormUrlEncoded
    @POST("user-varification")
    Call<VerificationResponse> verifyPhone(@Field("phone") String phone,
                                           @Field("varification_cod") String verificationCode);

    @FormUrlEncoded
    @POST
    Call<ProfileResponse> updateProfile(@Url String url,
                                        @Field("user_name") String username,
                                        @Field("gender") String gender);

    @FormUrlEncoded
    @POST("user-singup")
    Call<SignupResponse> signUp(@Field("user_name") String username,
                                @Field("gender") String gender,
                                @Field("phone") String phone,
                                @Field("cpass") String password);

    /**
     * Officer password calls name the email key differently: "email" here and "email_address" in
     * setOfficerNewPassword.
     */
    @FormUrlEncoded
    @POST
    Call<AccountResponse> checkOfficerOldPassword(@Url String url,
                                                  @Field("email") String email,
                                                  @Field("old_offecer_pass") String oldPassword);

    @FormUrlEncoded
    @POST("check-varification-code")
    Call<CodeCheckResponse> checkVerificationCode(@Field("phoneno") String phoneNo,
                                                  @Field("varification_code") String verificationCode);

    @FormUrlEncoded
    @POST
    Call<AccountResponse> setOfficerNewPassword(@Url String url,
                                                @Field("email_address") String email,
                                                @Field("cpass") String newPassword);

    @FormUrlEncoded
    @POST("set-password")
    Call<PasswordResponse> setPassword(@Field("phoneno") String phoneNo,
                                       @Field("cpass") String password);

    @FormUrlEncoded
    @POST("user-login")
    Call<LoginResponse> login(@Field("phone") String phone,
                              @Field("pass") String password);

    /**
     * Both taxpayer password calls parse into BinResponse; this one sends "bin_no" with the new
     * password, while checkTaxpayerOldPassword sends "old_pass" alone.
     */
    @FormUrlEncoded
    @POST
    Call<BinResponse> setTaxpayerNewPassword(@Url String url,
                                             @Field("bin_no") String binNo,
                                             @Field("cpass") String newPassword);

    @FormUrlEncoded
    @POST("taxpayer-login")
    Call<TaxpayerLoginResponse> loginTaxpayer(@Field("username") String username,
                                              @Field("pass") String password);

    @FormUrlEncoded
    @POST("taxpayer-active")
    Call<VerificationResponse> activateTaxpayer(@Field("phoneno") String phoneNo,
                                                @Field("varification_code") String verificationCode);

    @FormUrlEncoded
    @POST
    Call<BinResponse> checkTaxpayerOldPassword(@Url String url,
                                               @Field("old_pass") String oldPassword);

    /**
     * Unlike the other login calls, this reply also yields a "uid" string next to "response".
     */
    @FormUrlEncoded
    @POST("office-login-chack")
    Call<OfficeLoginResponse> loginOffice(@Field("Uemail") String username,
                                          @Field("Upass") String password);

    /**
     * Expects a JSON array at the top level; if the body is an object, Gson conversion fails and
     * the Call reports an error instead of a list.
     */
    @GET
    Call<List<MonthlyResponse>> fetchMonths(@Url String url);

    @GET
    Call<List<ItemResponse>> fetchItems(@Url String url);

    /**
     * Both this and fetchNotice parse into AccountResponse, so only "response" is read.
     */
    @GET
    Call<AccountResponse> fetchAccount(@Url String url);

    @GET
    Call<AccountResponse> fetchNotice(@Url String url);

    /**
     * Each array element becomes one UserInfo, read from its uppercase USERNAME and GENDER keys.
     */
    @GET
    Call<List<UserInfo>> fetchUsers(@Url String url);

    /**
     * Expects an object with "taxpayer_name" rather than the "response" key that most other
     * endpoints use.
     */
    @GET
    Call<TaxpayerNameResponse> fetchTaxpayerName(@Url String url);


}
