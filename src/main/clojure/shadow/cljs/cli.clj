(ns shadow.cljs.cli
  (:require [cljs.build.api :as build]
            [clojure.java.io :as io]))

(defn -main [& [action source-path output-to]]
  (if-let [optimizations ({"compile" :none "release" :advanced} action)]
    (build/build source-path
                 {:output-to output-to
                  :output-dir (or (.getParent (io/file output-to)) ".")
                  :optimizations optimizations})
    (println "Usage: shadow-cljs compile|release <source-path> <output-to>")))
