/*
 * Holds one order line tied to a mesaId: the article, quantity, unit price, side dishes, notes and
 * extras. It can be filled through setters or through the nested Builder. The line total is worked
 * out on each read from price and quantity.
 */
package com.galtetor.salesviewer.salesviewer.mobile.model;

import com.galtetor.salesviewer.salesviewer.mobile.entity.Extra;

import java.util.List;

public class ServiceModel {

    private String mesaId;
    private ArticuloModel articulo;
    private double cantidad;
    private double precio;
    private double total;
    private String guarniciones;
    private String notas;
    private List<Extra> extras;

    public ServiceModel() {
    }

    /**
     * Each builder field is assigned by reference, so the extras list is the same object the
     * builder held; a change made to it through one is seen through the other.
     */
    public ServiceModel(Builder builder) {
        this.mesaId = builder.mesaId;
        this.articulo = builder.articulo;
        this.cantidad = builder.cantidad;
        this.precio = builder.precio;
        this.total = builder.total;
        this.guarniciones = builder.guarniciones;
        this.notas = builder.notas;
        this.extras = builder.extras;
    }

    public String getMesaId() {
        return mesaId;
    }

    public void setMesaId(String mesaId) {
        this.mesaId = mesaId;
    }

    public ArticuloModel getArticulo() {
        return articulo;
    }

    public void setArticulo(ArticuloModel articulo) {
        this.articulo = articulo;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    /**
     * Worked out from precio times cantidad on every call, so it follows setter changes at once;
     * for example, precio 2.5 and cantidad 3 give 7.5. Double arithmetic can carry rounding error:
     * 0.1 times 3 gives 0.30000000000000004.
     */
    public double getTotal() {
        return precio * cantidad;
    }

    public String getGuarniciones() {
        return guarniciones;
    }

    public void setGuarniciones(String guarniciones) {
        this.guarniciones = guarniciones;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    public List<Extra> getExtras() {
        return extras;
    }

    public void setExtras(List<Extra> extras) {
        this.extras = extras;
    }

    /**
     * Each setter stores one value and returns this builder so that calls can chain. Numbers that
     * are never set stay 0, and references that are never set stay null.
     */
    public static class Builder {
        private String mesaId;
        private ArticuloModel articulo;
        private double cantidad;
        private double precio;
        private double total;
        private String guarniciones;
        private String notas;
        private List<Extra> extras;

        public Builder setMesaId(String mesaId) {
            this.mesaId = mesaId;
            return this;
        }

        public Builder setArticulo(ArticuloModel articulo) {
            this.articulo = articulo;
            return this;
        }

        public Builder setCantidad(double cantidad) {
            this.cantidad = cantidad;
            return this;
        }

        public Builder setPrecio(double precio) {
            this.precio = precio;
            return this;
        }

        public Builder setGuarniciones(String guarniciones) {
            this.guarniciones = guarniciones;
            return this;
        }

        public Builder setNotas(String notas) {
            this.notas = notas;
            return this;
        }

        public Builder setExtras(List<Extra> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call makes a new ServiceModel from the builder's current values, so one builder can
         * yield several lines that all share the same extras list.
         */
        public ServiceModel build() {
            return new ServiceModel(this);
        }
    }
}
