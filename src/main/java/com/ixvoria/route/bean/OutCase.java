/*
 * One out-case as the server sends it, bound by Jackson through its setters. It carries an id and
 * status, text fields, a start and an end point each given as coordinates plus a place string, the
 * out time, and its organization both as an id and as a nested object. The start coordinates are
 * boxed Doubles while the end ones are primitive doubles. As a result, a missing start reads as
 * null but a missing end reads as 0.0, which is itself a valid coordinate, so code reading them
 * must tell these cases apart.
 */
package com.ixvoria.route.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OutCase {

    /**
     * Boxed Long, null until the server sends an id; GetLocationService sends this value with each
     * location report.
     */
    private Long id;
    /**
     * Primitive int, so a missing status reads as 0.
     */
    private int status;
    private String description;
    private String requirement;
    private Double startLatitude;
    private Double startLongitude;
    private String startPosition;
    private double endLatitude;
    private double endLongitude;
    private String endPosition;
    private Date outTime;
    private Long organizationId;
    /**
     * Bound from the JSON's organization property on its own, so it can be null even when
     * organizationId is set, and the other way round.
     */
    private Organization organization;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public Double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(Double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public Double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(Double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public Date getOutTime() {
        return outTime;
    }

    public void setOutTime(Date outTime) {
        this.outTime = outTime;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
