/*
 * Identity of the caller, filled from the claims of the bearer JWT; the reactive services record its
 * username as createdBy, updatedBy and deletedBy.
 */
package com.zalvelio.core.security.dto;

import java.util.List;

/**
 * A mutable bean with a no-argument constructor and a getter and setter per field. Every field
 * starts null, and nothing checks the values set.
 */
public class UserDetailsDTO {

	private String token;
	private String issuer;
	private String username;
	private String fullName;
	private String givenName;
	private String familyName;
	private String email;
	private String curp;
	private String rfc;
	/**
	 * setGroups keeps the caller's list and getGroups hands back that same list, so a change made
	 * on either side is shared.
	 */
	private List<String> groups;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getIssuer() {
		return issuer;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getGivenName() {
		return givenName;
	}
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}
	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getCurp() {
		return curp;
	}
	public void setCurp(String curp) {
		this.curp = curp;
	}
	public String getRfc() {
		return rfc;
	}
	public void setRfc(String rfc) {
		this.rfc = rfc;
	}
	public List<String> getGroups() {
		return groups;
	}
	public void setGroups(List<String> groups) {
		this.groups = groups;
	}

}
